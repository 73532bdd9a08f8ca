package ads.nativead;

/**
 * A native custom template ad.
 */
@Deprecated
public interface CustomTemplateAd {

    /**
     * Called when a {@link CustomTemplateAd} has been loaded.
     */
    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(CustomTemplateAd ad);
    }

    /**
     * Receives the clicked ad together with the asset name supplied by the caller.
     */
    interface OnCustomClickListener {
        void onCustomClick(CustomTemplateAd ad, String assetName);
    }

    /**
     * Returns the ID of the ad template for this ad.
     */
    String getTemplateId();

}
