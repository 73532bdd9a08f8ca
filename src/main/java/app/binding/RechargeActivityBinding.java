/*
 * Binds the recharge_activity layout: a nested title bar binding, a header, product and
 * payment-method RecyclerViews, a recharge button, a balance TextView, and a payment-methods title
 * with two dividers. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the nine children in a fixed order, wrapping the toolbar view with TitleBarBinding.bind
 * as soon as it is found. It throws a NullPointerException naming the first missing ID. Several
 * fields are plain View, so only their presence is checked, not their class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class RechargeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding toolbar;

  @NonNull
  public final View header;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final RecyclerView paymentMethodList;

  @NonNull
  public final View rechargeButton;

  @NonNull
  public final TextView balance;

  @NonNull
  public final View paymentMethodsTitle;

  @NonNull
  public final View paymentMethodsTopDivider;

  @NonNull
  public final View paymentMethodsBottomDivider;

  private RechargeActivityBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding toolbar, @NonNull View header, @NonNull RecyclerView productList, @NonNull RecyclerView paymentMethodList, @NonNull View rechargeButton, @NonNull TextView balance, @NonNull View paymentMethodsTitle, @NonNull View paymentMethodsTopDivider, @NonNull View paymentMethodsBottomDivider) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.header = header;
    this.productList = productList;
    this.paymentMethodList = paymentMethodList;
    this.rechargeButton = rechargeButton;
    this.balance = balance;
    this.paymentMethodsTitle = paymentMethodsTitle;
    this.paymentMethodsTopDivider = paymentMethodsTopDivider;
    this.paymentMethodsBottomDivider = paymentMethodsBottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root parent-derived layout params;
    // attaching follows from the flag.
    View root = inflater.inflate(R.layout.recharge_activity, parent, false);
    // A true attachToParent with a null parent fails at addView, so a parent is required whenever
    // attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeActivityBinding bind(@NonNull View rootView) {
    int id;
    // id follows the lookup sequence, so the exception names the first missing view in this order.
    // If toolbar, header and productList are present but paymentMethodList is absent, id is
    // R.id.paymentMethodList and the five later lookups never run.
    missingId: {
      id = R.id.toolbar;
      // The toolbar is found as a plain View before being wrapped, so its absence is reported with
      // this layout's ID.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built right after the toolbar check and before header is looked up.
      // Anything this call throws therefore comes ahead of the remaining checks.
      TitleBarBinding binding_toolbar = TitleBarBinding.bind(toolbar);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.productList;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.paymentMethodList;
      RecyclerView paymentMethodList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodList == null) {
        break missingId;
      }

      id = R.id.rechargeButton;
      // rechargeButton is typed as plain View, so any view class under this ID is accepted.
      View rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.balance;
      // balance is the only TextView here; a different class under this ID throws
      // ClassCastException, not the missing-ID error.
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTitle;
      // The title and both dividers are plain Views; only their presence is checked.
      View paymentMethodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTitle == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTopDivider;
      View paymentMethodsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTopDivider == null) {
        break missingId;
      }

      id = R.id.paymentMethodsBottomDivider;
      View paymentMethodsBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsBottomDivider == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two RecyclerViews and the several
      // plain Views share types, so swapping them would compile but bind the wrong views.
      return new RechargeActivityBinding((LinearLayout) rootView, binding_toolbar, header, productList, paymentMethodList, rechargeButton, balance, paymentMethodsTitle, paymentMethodsTopDivider, paymentMethodsBottomDivider);
    }
    // Reached only after a break; the numeric ID is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
