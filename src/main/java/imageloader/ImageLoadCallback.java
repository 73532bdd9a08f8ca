/*
 * Callback with a progress hook and a hook receiving the drawable and its size.
 */
package imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onProgress(int progress);

    void onLoaded(Drawable drawable, int width, int height);
}
