/*
 * A Glide Resource around a plain Drawable. It is created only through wrap, which returns null
 * for a null drawable.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/* 将 Drawable 封装为 Resource */
final class SimpleDrawableResource extends DrawableResourceWrapper<Drawable> {

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates bytes as 4 per pixel of intrinsic size, so 100x50 gives 20000. A dimension
        // reported as -1 can make the product negative, and max clamps that to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    /** 无需释放资源 */
    @Override
    public void recycle() {
    }

    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new SimpleDrawableResource(drawable);
        }
        return null;
    }
}
