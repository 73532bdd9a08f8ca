/*
 * Loads an app open ad and defines the abstract type that a loaded ad is delivered as through
 * LoadCallback. load runs the Preconditions checks and calls xp.c with the context. It then builds
 * an ik from the ad unit, adRequest.a(), the orientation and the callback, and calls its a().
 */
package appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.ik;
import com.google.android.gms.internal.ads.pc0;
import com.google.android.gms.internal.ads.qr;
import com.google.android.gms.internal.ads.xp;

import adload.AdLoadCallback;
import adsclient.FlagSettings;

public abstract class AppOpenAdLoader {

	public static abstract class LoadCallback extends AdLoadCallback<AppOpenAdLoader> {
	}

	@Deprecated
	public static void load(final Context context, final String adUnitId, final d_2 adRequest, final int orientation, final LoadCallback loadCallback) {
		Preconditions.j(context, "Context cannot be null.");
		Preconditions.j(adUnitId, "adUnitId cannot be null.");
		Preconditions.j(adRequest, "AdRequest cannot be null.");
		Preconditions.d("#008 Must be called on the main UI thread.");
		xp.c(context);
		// The load is wrapped in a LoadTask and handed to pc0.b.execute only when qr.d.e() and the
		// FlagSettings value for xp.G8 are both true. Otherwise it starts directly below, without
		// LoadTask's exception handling.
		if (((Boolean) qr.d.e()).booleanValue()) {
			if (((Boolean) FlagSettings.getInstance().getValue(xp.G8)).booleanValue()) {
				pc0.b.execute(new LoadTask(context, adUnitId, adRequest, orientation, loadCallback));
				return;
			}
		}
		new ik(context, adUnitId, adRequest.a(), orientation, loadCallback).a();
	}

	public abstract void show(Activity activity);

	public abstract com.google.android.gms.ads.i_2 getAdInfo();
}
