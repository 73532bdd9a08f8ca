package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;

public final class SuperTextBinding implements ViewBinding {
    @NonNull public final SuperTextView superText;
    
    private final RelativeLayout root;

    private SuperTextBinding(@NonNull RelativeLayout root, @NonNull SuperTextView superText) {
        this.root = root;
        this.superText = superText;
    }


    @NonNull public static SuperTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent means the root gets no layout params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull public static SuperTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflated root gets layout params that suit it. attachToRoot
        // stays false so the call returns the layout root rather than the parent. addView then
        // attaches the root only when asked, and it requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.Z0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull public static SuperTextBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        missingId: {
            id = R.id.Q0;
            SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
            if (superText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a RelativeLayout.
            return new SuperTextBinding((RelativeLayout) rootView, superText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the one ID being checked, R.id.Q0.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
