/*
 * Wraps the edit_contact layout, exposing sixteen child views under a LinearLayout root. These are
 * the Views backButton, saveButton, btnClose and btnSave, the TextViews titleView and tvTitle,
 * eight EditTexts, and the phoneContainer and llPhones LinearLayouts. Construction always goes
 * through bind, either directly or after inflate. bind returns only once all sixteen ids have been
 * found, so the layout must define both groups of fields for the binding to be created at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class EditContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * backButton, saveButton, btnClose and btnSave are held as plain View, so code using them is
   * limited to View members unless it casts.
   */
  @NonNull
  public final View backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View saveButton;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText companyEdit;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final LinearLayout phoneContainer;

  /**
   * phoneContainer and llPhones are resolved from different ids, and bind requires both, so the
   * layout must contain each.
   */
  @NonNull
  public final LinearLayout llPhones;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etCompany;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View btnSave;

  /**
   * Private, so instances come only from bind, which ensures each argument is non-null.
   */
  private EditContactBinding(@NonNull LinearLayout rootView, @NonNull View backButton, @NonNull TextView titleView, @NonNull View saveButton, @NonNull EditText nameEdit, @NonNull EditText emailEdit, @NonNull EditText companyEdit, @NonNull EditText noteEdit, @NonNull LinearLayout phoneContainer, @NonNull LinearLayout llPhones, @NonNull EditText etName, @NonNull EditText etEmail, @NonNull EditText etCompany, @NonNull EditText etNote, @NonNull View btnClose, @NonNull TextView tvTitle, @NonNull View btnSave) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.saveButton = saveButton;
    this.nameEdit = nameEdit;
    this.emailEdit = emailEdit;
    this.companyEdit = companyEdit;
    this.noteEdit = noteEdit;
    this.phoneContainer = phoneContainer;
    this.llPhones = llPhones;
    this.etName = etName;
    this.etEmail = etEmail;
    this.etCompany = etCompany;
    this.etNote = etNote;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params. Attaching happens by hand afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditContactBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen checks run in field order, and each failing one breaks out with id still set, so
    // only the first missing view is reported. If nameEdit and etName were both missing, the
    // message would name nameEdit, because it is checked fourth and etName tenth.
    missingId: {
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      // The generic return type of each lookup is inferred from the local variable. A view with
      // this id that is not an EditText therefore throws ClassCastException here rather than
      // returning null.
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.companyEdit;
      EditText companyEdit = ViewBindings.findChildViewById(rootView, id);
      if (companyEdit == null) {
        break missingId;
      }

      id = R.id.noteEdit;
      EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.llPhones;
      LinearLayout llPhones = ViewBindings.findChildViewById(rootView, id);
      if (llPhones == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etCompany;
      EditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.etNote;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnSave;
      View btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check. A root of another type throws
      // ClassCastException, and only after all lookups have succeeded.
      return new EditContactBinding((LinearLayout) rootView, backButton, titleView, saveButton, nameEdit, emailEdit, companyEdit, noteEdit, phoneContainer, llPhones, etName, etEmail, etCompany, etNote, btnClose, tvTitle, btnSave);
    }
    // getResourceName gives the package, type and entry of the missing id, so the message names
    // the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
