/*
 * Glide transition options for Drawable loads that apply a cross-fade. defaultOptions creates an
 * instance and calls withDefaults, which builds a DrawableCrossFadeFactory from a fresh builder
 * with default settings and passes it to Glide's transition(). Each method returns the options
 * object for chaining.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder, Drawable> {

    /**
     * Defaults to a cross-fade built from a fresh DrawableCrossFadeFactory.Builder.
     */
    public DrawableRequestBuilder withDefaults() {
        return withTransitionFactory(new DrawableCrossFadeFactory.Builder());
    }

    public DrawableRequestBuilder withTransitionFactory(DrawableCrossFadeFactory.Builder factory) {
        return withTransition(factory.build());
    }

    public DrawableRequestBuilder withTransition(DrawableCrossFadeFactory transition) {
        return transition(transition);
    }

    public static DrawableRequestBuilder defaultOptions() {
        return new DrawableRequestBuilder().withDefaults();
    }
}
