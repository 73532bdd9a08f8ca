/*
 * Registers extra components on the registry passed to a. It adds PictureTranscoder paired with
 * SVG and PictureDrawable, and PictureDecoder paired with InputStream and SVG. It also adds an
 * OkHttpStreamLoaderFactory for g_2 models that yields InputStream, built on its own OkHttpClient
 * whose builder is given an HttpInterceptor.
 */
package tel.pingme;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import dalvivex.OkHttpLoaderFactory;
import dalvivex.ProgressInterceptor;

import vb.PictureDecoder;
import vb.PictureTranscoder;

import com.caverock.androidsvg.SVG;
public class PingMeAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry
                .register(SVG.class, PictureDrawable.class, new PictureTranscoder())
                .append(InputStream.class, SVG.class, new PictureDecoder());


        Class<GlideUrl> modelClass = GlideUrl.class;
        Class<InputStream> dataClass = InputStream.class;

        // Only the loader factory below receives this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor())
                .build();
        registry.replace(modelClass, dataClass,
                new OkHttpLoaderFactory(client));
    }
}
