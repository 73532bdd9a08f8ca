/*
 * Runnable that performs one deferred app open ad load with the arguments captured at
 * construction. These are kept in public final fields that never change after the constructor.
 */
package appopen;

import android.content.Context;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.ads.ik;
import com.google.android.gms.internal.ads.l60;

public final class LoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final d_2 adRequest;
    /**
     * Holds the orientation value that AppOpenAdLoader.load was given, passed unchanged to ik.
     */
    public final int loadFlags;
    public final AppOpenAdLoader.LoadCallback loadCallback;

    @Override
    public final void run() {
        Context taskContext = this.context;
        String taskAdUnitId = this.adUnitId;
        d_2 taskAdRequest = this.adRequest;
        int taskLoadFlags = this.loadFlags;
        AppOpenAdLoader.LoadCallback taskCallback = this.loadCallback;
        // Only IllegalStateException is caught; it goes to l60.c(context).a with the label
        // AppOpenAd.load instead of leaving run. Any other exception still propagates.
        try {
            new ik(taskContext, taskAdUnitId, taskAdRequest.a(), taskLoadFlags, taskCallback).a();
        } catch (IllegalStateException e) {
            l60.c(taskContext).a(e, "AppOpenAd.load");
        }

    }

    public LoadTask(final Context context, final String adUnitId, final d_2 adRequest, final int loadFlags, final AppOpenAdLoader.LoadCallback loadCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.loadFlags = loadFlags;
        this.loadCallback = loadCallback;
    }
}
