/*
 * Dialog pinned to the bottom of the screen at full width, shown in one of two sizes. show fills
 * the screen height and resizes for the soft keyboard, while showWrapHeight fits its content and
 * sets window animations. Both call super.show first and only then rewrite the window attributes.
 * When built with the one-argument constructor, it also tells a BaseActivity host through
 * setShowFlag when it opens and closes, and calls onPostInit on dismissal.
 */
package tel.pingme.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

import tel.pingme.R;
import tel.pingme.base.BaseActivity;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context){
        this(context, R.style.c);
        // Only this constructor records the host. Dialogs built with an explicit theme keep
        // hostContext null, so show and dismiss skip the activity calls.
        this.hostContext = context;
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    Context hostContext;

    public void showWrapHeight() {
        super.show();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attr = Objects.requireNonNull(dialogWindow).getAttributes();
        attr.gravity = Gravity.BOTTOM;// 改为底部显示

        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Clearing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.e);
        // Changes to the fetched attributes take effect only once they are set back on the window.
        getWindow().setAttributes(attr);
    }

    @Override
    public void dismiss() {
        if(hostContext instanceof BaseActivity){
            ((BaseActivity)hostContext).setShowFlag(false);
            ((BaseActivity)hostContext).onPostInit();

        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attr = Objects.requireNonNull(dialogWindow).getAttributes();
        attr.gravity = Gravity.BOTTOM;// 改为底部显示

        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // The window resizes when the soft keyboard appears, so bottom content stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().setAttributes(attr);
        // Only show, not showWrapHeight, sets the host flag to true.
        if(hostContext instanceof BaseActivity){
            ((BaseActivity)hostContext).setShowFlag(true);
        }
    }


}
