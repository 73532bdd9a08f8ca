/*
 * Starts a permission request with code 7562 as soon as the activity is created. When a result
 * with that code comes back, it re-checks the permission and sends a local broadcast limited to
 * the app's package, either "allowed_permisstion" or "fail_permisstion". It finishes after every
 * activity result, even for other request codes, and keeps the back key from closing it while it
 * waits.
 */
package tel.pingme.miuibgstart.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import broadcast.LocalBroadcaster;

import tel.pingme.init.PingMeApplication;

import permission.ConfirmDialogHelper;
import permission.OverlayPermission;
import permission.PermissionRequester;

/*
 * Requests the permission on start and broadcasts whether it was granted.
 */
public final class BridgeActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (7562 == requestCode) {
            // Counts as granted when the confirm-dialog check passes, or when overlay permission
            // is supported and granted; the && evaluates isSupported first, so isGranted is
            // reached only when isSupported returns true.
            if (ConfirmDialogHelper.hasPermission(this) || (OverlayPermission.isSupported() && OverlayPermission.isGranted(this))) {
                Intent intent2 = new Intent("allowed_permisstion");
                intent2.setPackage(PingMeApplication.mApp.getPackageName());
                LocalBroadcaster.getInstance(PingMeApplication.mApp).sendBroadcast(intent2);
            } else {
                Intent intent3 = new Intent("fail_permisstion");
                intent3.setPackage(PingMeApplication.mApp.getPackageName());
                LocalBroadcaster.getInstance(PingMeApplication.mApp).sendBroadcast(intent3);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.request(7562);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Swallow the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true without calling super consumes the press, so the default back
            // handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
