/*
 * Registers extra components on the registry passed to a. It adds PictureTranscoder paired with
 * c_2 and PictureDrawable, and PictureDecoder paired with InputStream and c_2. It also adds an
 * OkHttpStreamLoaderFactory for g_2 models that yields InputStream, built on its own OkHttpClient
 * whose builder is given an HttpInterceptor.
 */
package tel.pingme;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import j2.g_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import r2.a_2;

import ub.HttpInterceptor;
import ub.OkHttpStreamLoaderFactory;

import vb.PictureDecoder;
import vb.PictureTranscoder;

import z1.e_2;
import z1.j_2;

import z2.c_2;

public class PingMeAppGlideModule extends a_2 {

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(Context context, e_2 glide, j_2 registry) {
        registry
                .q(c_2.class, PictureDrawable.class, new PictureTranscoder())
                .c(InputStream.class, c_2.class, new PictureDecoder());


        Class<g_2> modelClass = g_2.class;
        Class<InputStream> dataClass = InputStream.class;

        // Only the loader factory below receives this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .a(new HttpInterceptor())
                .build();
        registry.r(modelClass, dataClass,
                new OkHttpStreamLoaderFactory(client));
    }
}
