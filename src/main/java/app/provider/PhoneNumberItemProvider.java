/*
 * Supplies a phone-number row's layout id and binds the number, its flags, tip, position and click
 * callback into a view.
 */
package app.provider;

import android.view.View;

import tel.pingme.been.Number;
import tel.pingme.widget.ViewCallback;

public interface PhoneNumberItemProvider {
    int getLayoutId();

    void bindItem(String phone, boolean isMine, boolean visible, ViewCallback clickListener, String tip, int position, View view, Number num);
}
