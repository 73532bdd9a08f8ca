/*
 * Makes Glide hand out ImageRequestBuilder instances: as() is the factory, and asBitmap,
 * asDrawable and the load overloads call the base class and cast its result, which succeeds only
 * if the base builds its builder through this as(). Default options set on the manager are also
 * forced into the ImageRequestOptions type.
 */
package tel.pingme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each call returns a new builder bound to this manager, so its requests follow this
        // manager's lifecycle.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    // Plain options are wrapped into the app's own options type before being applied
    @Override
    protected void setRequestOptions(RequestOptions target) {
        // An ImageRequestOptions passes through unchanged, so it is never wrapped a second time;
        // any other RequestOptions is applied onto a fresh ImageRequestOptions before being
        // stored.
        if (!(target instanceof ImageRequestOptions)) {
            super.setRequestOptions(new ImageRequestOptions().apply(target));
        } else {
            super.setRequestOptions(target);
        }
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Integer id) {
        return (ImageRequestBuilder<Drawable>) super.load(id);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }
}
