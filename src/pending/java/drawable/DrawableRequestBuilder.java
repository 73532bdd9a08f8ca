package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import transition.CrossFadeFactory;

public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder, Drawable> {

    /**
     * Defaults to a cross-fade built from a fresh CrossFadeFactory.Builder.
     */
    public DrawableRequestBuilder withDefaults() {
        return withTransitionFactory(new CrossFadeFactory.Builder());
    }

    public DrawableRequestBuilder withTransitionFactory(CrossFadeFactory.Builder factory) {
        return withTransition(factory.build());
    }

    public DrawableRequestBuilder withTransition(CrossFadeFactory transition) {
        return f(transition);
    }

    /**
     * Each call returns a new builder, so options set on one never reach another.
     */
    public static DrawableRequestBuilder defaultOptions() {
        return new DrawableRequestBuilder().withDefaults();
    }
}
