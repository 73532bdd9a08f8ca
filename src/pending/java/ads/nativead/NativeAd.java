package ads.nativead;

import com.google.android.gms.ads.j_2;

import java.util.List;

/**
 * A native ad and the metadata of its assets.
 */
@Deprecated
public abstract class NativeAd {

    /**
     * Returns the price of the product represented in this ad.
     */
    public abstract String getPrice();

    /**
     * Returns the store name of the product represented in this ad.
     */
    public abstract String getStore();

    /**
     * Returns the advertiser's name.
     */
    public abstract String getAdvertiser();

    /**
     * Returns the headline of the ad.
     */
    public abstract String getHeadline();

    /**
     * Returns the call to action on the ad.
     */
    public abstract String getCallToAction();

    /**
     * Returns the body of the ad.
     */
    public abstract String getBody();

    /**
     * Returns the star rating of a product represented by this ad.
     */
    public abstract Double getStarRating();

    /**
     * Returns the icon of the ad.
     */
    public abstract Image getIcon();

    /**
     * Returns list of the available ad images.
     */
    public abstract List<Image> getImages();

    /**
     * Returns the video controller of the ad.
     */
    @Deprecated
    public abstract j_2 getVideoController();

    /**
     * Returns the extras of the ad.
     */
    public abstract Object getExtras();


    /**
     * Called when an {@link NativeAd} has been loaded.
     */
    @Deprecated
    public interface OnNativeAdLoadedListener {
        /**
         * Receives each loaded NativeAd. getStarRating returns a boxed Double, so callers should
         * allow for null before unboxing it.
         */
        void onNativeAdLoaded(NativeAd ad);
    }
}
