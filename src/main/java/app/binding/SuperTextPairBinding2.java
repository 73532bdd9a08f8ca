package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;

public final class SuperTextPairBinding2 implements ViewBinding {
    /**
     * The declared types decide which calls are available. firstText, thirdText and fifthText
     * expose only TextView methods, while secondText and sixthText expose SuperTextView methods.
     */
    @NonNull public final TextView firstText;
    @NonNull public final SuperTextView secondText;
    /**
     * The lookup casts this child to AppCompatTextView, so the view under R.id.Z5 must be that
     * class or a subclass.
     */
    @NonNull public final AppCompatTextView fourthText;
    
    @NonNull public final TextView fifthText;
    @NonNull public final SuperTextView sixthText;
    
    @NonNull public final TextView thirdText;
    @NonNull public final SuperTextView title;
    
    private final RelativeLayout root;

    /**
     * The parameters follow the lookup order in bind, alternating TextView and SuperTextView
     * types. Matching ordinal names in constructor and bind keep each field tied to the right ID.
     */
    private SuperTextPairBinding2(@NonNull RelativeLayout root, @NonNull TextView firstText,
            @NonNull SuperTextView secondText, @NonNull TextView thirdText,
            @NonNull AppCompatTextView fourthText, @NonNull TextView fifthText,
            @NonNull SuperTextView sixthText, @NonNull SuperTextView title) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.title = title;
    }

    @NonNull
    public static SuperTextPairBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static SuperTextPairBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        
        
        // The parent gives the root its layout params, and attachToRoot false makes the inflater
        // return the layout root. addView attaches it only on request and requires a non-null
        // parent then.
        View root = inflater.inflate(R.layout.L1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout. The cast happens only after all six lookups succeed, so a
     * wrong root type surfaces as ClassCastException rather than the missing-view message.
     */
    @NonNull
    public static SuperTextPairBinding2 bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        // For example, if R.id.p5 is absent, the first two lookups succeed. id becomes R.id.p5 and
        // the break skips the last three, so only that ID is reported.
        missingId: {
            id = R.id.c1;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.e2;
            SuperTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.p5;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The result is cast to AppCompatTextView on assignment. A plain view of another class
            // under this ID throws ClassCastException before the null check.
            id = R.id.Z5;
            AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.V8;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.a9;
            SuperTextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            // The arguments must stay in the constructor's parameter order, because mixed but
            // repeated types allow a silent swap.
            id = R.id.title;
            SuperTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SuperTextPairBinding2((RelativeLayout) rootView, firstText, secondText, thirdText,
                    fourthText, fifthText, sixthText, title);
        }
        // Only reached through a break. The name resolved is the one for the ID assigned just
        // before that break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
