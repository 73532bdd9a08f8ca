package tel.pingme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.d_2;
import com.bumptech.glide.j_2;

import e2.e_2;
import e2.h_2;

import h2.f_2;

import java.io.File;

/**
 * Hands out ImageRequestBuilder instances so every request method returns the app's builder type.
 */
public class ImageRequestManager extends j_2 {
    public ImageRequestManager(d_2 glide, e_2 lifecycle, h_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Passes the inherited fields a and b with this manager; the casts in the typed methods below
     * hold only if their builders come from here.
     */
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> c(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    // Plain options are wrapped into the app's own options type before being applied
    @Override
    protected void w(f_2 target) {
        // Options already of the app's type go through as they are, so they are never wrapped
        // twice.
        if (!(target instanceof ImageRequestOptions)) {
            super.w(new ImageRequestOptions().b(target));
        } else {
            super.w(target);
        }
    }

    @Override
    public ImageRequestBuilder<Bitmap> e() {
        return (ImageRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public ImageRequestBuilder<Drawable> m() {
        return (ImageRequestBuilder<Drawable>) super.m();
    }

    @Override
    public ImageRequestBuilder<Drawable> r(File file) {
        return (ImageRequestBuilder<Drawable>) super.r(file);
    }

    @Override
    public ImageRequestBuilder<Drawable> s(Integer id) {
        return (ImageRequestBuilder<Drawable>) super.s(id);
    }

    @Override
    public ImageRequestBuilder<Drawable> t(String url) {
        return (ImageRequestBuilder<Drawable>) super.t(url);
    }
}
