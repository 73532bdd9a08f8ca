package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import tel.pingme.widget.OperationHolder;

public final class OperationFrameBinding implements ViewBinding {
    @NonNull public final TextView captionText;
    @NonNull public final LinearLayout container;
    @NonNull public final TextView footerText;
    @NonNull public final OperationHolder operationHolder;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView titleText;
    @NonNull public final MyTextView valueText;
    /**
     * The root the binding was created on, returned by getRoot typed as FrameLayout.
     */
    private final FrameLayout root;


    /**
     * The parameters follow the lookup order in bind, not the field declaration order. Any change
     * to the arguments in bind must keep the two in step, because several parameters share the
     * TextView type and a swap would still compile.
     */
    private OperationFrameBinding(@NonNull FrameLayout root, @NonNull TextView titleText, @NonNull OperationHolder operationHolder,
            @NonNull TextView subtitleText, @NonNull LinearLayout container, @NonNull TextView captionText,
            @NonNull MyTextView valueText, @NonNull TextView footerText) {
        this.root = root;
        this.captionText = captionText;
        this.container = container;
        this.footerText = footerText;
        this.operationHolder = operationHolder;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }


    @NonNull public static OperationFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params while attachToRoot stays false, so the returned view is
     * the layout root. addView runs only when attachToParent is true, and a non-null parent is
     * required then.
     */
    @NonNull public static OperationFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.K1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup result is cast to the declared local type. A view of a different class under
     * that ID therefore throws ClassCastException instead of reaching the null check.
     */
    @NonNull public static OperationFrameBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        // If, say, R.id.W2 is missing, the title, holder and subtitle views are found first. The
        // break then leaves id as R.id.W2, and the last three lookups never run.
        missingId: {
            id = R.id.w1;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.e2;
            OperationHolder operationHolder = ViewBindings.findChildViewById(rootView, id);
            if (operationHolder == null) {
                break missingId;
            }

            id = R.id.J2;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.W2;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.P5;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.N7;
            MyTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.V8;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a FrameLayout.
            return new OperationFrameBinding((FrameLayout) rootView, titleText, operationHolder, subtitleText,
                    container, captionText, valueText, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException even though nothing is dereferenced. Callers catching a
        // specific type must catch that one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
