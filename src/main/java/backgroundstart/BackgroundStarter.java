/*
 * Gets permission to start activities from the background and reports the outcome to an
 * OperationCallback. When MiuiHelper.isMiui is true, a granted background-start op counts as
 * success; otherwise PermissionDialog is shown, and its confirm button launches the bridge. On
 * other devices, an existing overlay permission counts as success; otherwise the bridge starts at
 * once.
 */
package backgroundstart;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import callback.OperationCallback;

import tel.pingme.miuibgstart.bridge.BridgeActivity;
import tel.pingme.miuibgstart.bridge.BridgeBroadcast;

public class BackgroundStarter {

	public BackgroundStarter() {
		new Handler();
	}

	public void start(Activity activity, OperationCallback operationCallback) {
		// Adapts the caller's callback for the dialog. Confirming starts the bridge and cancelling
		// is forwarded. onFailure is ignored, so the caller hears nothing on that path.
		OperationCallback dialogCallback = new OperationCallback() {
			@Override // callback.OperationCallback
			public void onSuccess() {
				startBridge(activity, operationCallback);
			}

			@Override // callback.OperationCallback
			public void onFailure() {
			}

			@Override // callback.OperationCallback
			public void cancel() {
				if (operationCallback != null) {
					operationCallback.cancel();
				}
			}
		};
		if (MiuiHelper.isMiui()) {
			if (MiuiHelper.hasBackgroundStartPermission(activity)) {
				// A null callback is allowed; the success result is then simply not reported.
				if (operationCallback != null) {
					operationCallback.onSuccess();
					return;
				}
				return;
			}
			new PermissionDialog().show2(activity, dialogCallback);
			return;
		}
		if (PermissionHelper.hasOverlayPermission(activity) && !MiuiHelper.isMiui()) {
			if (operationCallback != null) {
				operationCallback.onSuccess();
				return;
			}
			return;
		}
		startBridge(activity, operationCallback);
	}

	private void startBridge(Activity activity, OperationCallback operationCallback) {
		// The receiver is registered before the bridge activity is launched, and the launch uses
		// request code 7562.
		new BridgeBroadcast(operationCallback).register(activity);
		activity.startActivityForResult(new Intent(activity, BridgeActivity.class), 7562);
	}
}
