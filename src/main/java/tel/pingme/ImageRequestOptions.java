/*
 * Empty final subclass of Glide's RequestOptions that adds no options.
 */
package tel.pingme;

import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
}
