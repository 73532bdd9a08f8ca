package ads.nativead;

import ads.VideoOptions;

/**
 * Immutable snapshot of a Builder's settings. Every field is final and copied once in the
 * constructor, so changing the Builder afterwards does not alter instances already built.
 */
@Deprecated
public final class NativeAdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final int mediaAspectRatio;
    private final VideoOptions videoOptions;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final boolean requestCustomMuteThisAd;

    /**
     * Create a NativeAdOptions instance with the values set by a {@link Builder}.
     */
    private NativeAdOptions(Builder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.imageOrientation = builder.imageOrientation;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    }

    /**
     * Returns the placement of the AdChoices icon on native ads.
     */
    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    /**
     * Returns image orientation setting.
     */
    @Deprecated
    public int getImageOrientation() {
        return imageOrientation;
    }

    /**
     * Returns the aspect ratio used to request media.
     */
    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    /**
     * Returns the {@link VideoOptions} for this native ad.
     */
    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    /**
     * Returns true if multiple images should be requested.
     */
    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    /**
     * Returns true if the ad should return only URLs for images.
     */
    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    /**
     * Returns true if custom mute this ad behavior is expected.
     */
    public final boolean isCustomMuteThisAdRequested() {
        return requestCustomMuteThisAd;
    }

    /**
     * Builder for {@link NativeAdOptions}.
     */
    public static final class Builder {

        /**
         * This field has no default. It stays null unless setVideoOptions is called, so
         * getVideoOptions may return null.
         */
        private VideoOptions videoOptions;

        // Start of member variables that have meaningful default values.
        private boolean returnUrlsForImageAssets = false;
        /**
         * These defaults apply to any option that is never set. build() copies them unchanged.
         */
        private int imageOrientation = -1;
        private int mediaAspectRatio = 0;
        private boolean requestMultipleImages = false;
        private int adChoicesPlacement = 1;
        private boolean requestCustomMuteThisAd = false;

        /**
         * Creates a new {@link Builder}.
         */
        public Builder() {
        }

        /**
         * Specifies whether only URLs should be returned for image assets.
         *
         * @param returnsUrls true to return URLs for image assets, which is false by default.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnsUrls) {
            returnUrlsForImageAssets = returnsUrls;
            return this;
        }

        /**
         * Sets the preference for the AdChoices icon placement on native ads. The default is 1.
         *
         * @param adChoicesPlacement the placement of the AdChoices icon
         */
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            // There is no range check here. Any int is stored and handed on as given.
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        /**
         * Sets the preference for which orientation images will be returned. The default is -1.
         *
         * @param orientation the image orientation
         */
        @Deprecated
        public Builder setImageOrientation(int orientation) {
            imageOrientation = orientation;
            return this;
        }

        /**
         * Sets the preference for aspect ratio to request media in. The default is 0.
         *
         * @param mediaAspectRatio the aspect ratio of media request
         */
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        /**
         * Sets the VideoOptions for the native ad.
         *
         * @param videoOptions the VideoOptions to set
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            // The reference is stored as given, and passing null clears an earlier value.
            this.videoOptions = videoOptions;
            return this;
        }

        /**
         * Specifies whether the ad should include multiple images for an image asset.
         */
        public Builder setRequestMultipleImages(boolean request) {
            requestMultipleImages = request;
            return this;
        }


        /**
         * Specifies whether custom mute this ad behavior is requested.
         */
        public Builder setRequestCustomMuteThisAd(boolean request) {
            requestCustomMuteThisAd = request;
            return this;
        }

        /**
         * Returns a {@link NativeAdOptions} with the options that have been set.
         */
        public NativeAdOptions build() {
            // Each call creates a new instance from the Builder's current state. The same Builder
            // can be changed and built again without affecting earlier results.
            return new NativeAdOptions(this);
        }
    }
}
