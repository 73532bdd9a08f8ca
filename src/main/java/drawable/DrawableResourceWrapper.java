/*
 * An abstract Glide Resource that holds a non-null Drawable. It gives callers either a fresh copy
 * or the shared instance, and warms bitmap-backed drawables before use. Subclasses supply size,
 * class and recycling.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/* 将 T 类型的 Drawable 封装为 Resource */
public abstract class DrawableResourceWrapper<T extends Drawable> implements Resource<T>, Initializable {

    protected final T drawable;

    public DrawableResourceWrapper(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    /** {@inheritDoc} */
    @Override
    public final T get() {
        // A ConstantState lets each get() return a new Drawable that shares the underlying data
        // but has its own bounds and state, so callers do not change each other's copy. Drawables
        // without one return the same shared instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void initialize() {
        T drawable = this.drawable;

        // Only bitmap drawables and the first frame of GIF drawables are prepared; other drawable
        // types need no work here.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();

        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

}
