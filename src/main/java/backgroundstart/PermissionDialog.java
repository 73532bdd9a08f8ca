/*
 * Shows a dialog and routes its two buttons to an OperationCallback: the positive button goes to
 * onSuccess, the negative to cancel. The title and message are resource strings used as format
 * patterns, with the app name as their single argument. A xiaomi drawable is shown as a 72dp
 * square icon, and the style comes from DeviceHelper.
 */
package backgroundstart;

import android.app.Activity;
import android.content.DialogInterface;

import com.wang.avi.R;

import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder;

import callback.OperationCallback;

import tel.pingme.utils.DeviceHelper;
import tel.pingme.utils.ResourceUtils;

public class PermissionDialog {
    /**
     * Both handlers call dismiss only when a callback was supplied; with a null callback a click
     * reaches neither the callback nor dismiss.
     */
    private static void onCancel(final OperationCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.cancel();
            dialog.dismiss();
        }

    }

    private static void onConfirm(final OperationCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onSuccess();
            dialog.dismiss();
        }

    }

    public void show2(Activity activity, OperationCallback callback) {
        ResourceUtils.Companion helper = ResourceUtils.helper;
        String message = helper.getString2(tel.pingme.R.string.add_app_from_background_manually_described);
        message = String.format(message, helper.getString2(R.string.app_name));
        String title = String.format(helper.getString2(tel.pingme.R.string.add_app_from_background_manually), helper.getString2(R.string.app_name));
        new AlertDialogBuilder(activity).setTitle(title).setMessage(message).setStyle(DeviceHelper.Companion.getDialogStyle()).setIcon(tel.pingme.R.drawable.xiaomi).setIconSize(helper.getDimensionPixels(tel.pingme.R.dimen.mws_dimen_72dp), helper.getDimensionPixels(tel.pingme.R.dimen.mws_dimen_72dp)).setNegativeButton(com.tapjoy.sdk.R.string.cancel, (dialog, which) -> onCancel(callback, dialog, which)).setPositiveButton(tel.pingme.R.string.additional_permission, (dialog, which) -> onConfirm(callback, dialog, which)).create().show();
    }
}
