package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;

public final class HeaderLabelBinding implements ViewBinding {
    /**
     * A nested binding built from the view under R.id.K3, not the view itself.
     */
    @NonNull public final IncludedHeaderBinding header;
    @NonNull public final TextView labelText;
    @NonNull public final IncludedHeaderBinding itemNumberInfoCellLayout;
    
    private final RelativeLayout root;

    private HeaderLabelBinding(@NonNull RelativeLayout root, @NonNull IncludedHeaderBinding header,
            @NonNull TextView labelText, @NonNull IncludedHeaderBinding itemNumberInfoCellLayout) {
        this.root = root;
        this.header = header;
        this.labelText = labelText;
        this.itemNumberInfoCellLayout = itemNumberInfoCellLayout;
    }

    @NonNull
    public static HeaderLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static HeaderLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        
        
        // The parent is used only for layout params. The layout root is returned and attached by
        // addView when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.a1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }

    @NonNull
    public static HeaderLabelBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        missingId: {
            // Looked up first, so a missing header is reported before the label is ever checked.
            id = R.id.K3;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The nested binding is created before the label lookup. If R.id.a9 is then missing,
            // it is discarded with the exception.
            IncludedHeaderBinding binding_header = IncludedHeaderBinding.bind(header);

            // The result is cast to TextView on assignment. A view of an unrelated class under
            // this ID throws ClassCastException.
            id = R.id.a9;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a RelativeLayout.
            id = R.id.item_number_info_cell_layout;
            View itemNumberInfoCellLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemNumberInfoCellLayout == null) {
                break missingId;
            }
            IncludedHeaderBinding binding_itemNumberInfoCellLayout = IncludedHeaderBinding.bind(itemNumberInfoCellLayout);

            return new HeaderLabelBinding((RelativeLayout) rootView, binding_header, labelText, binding_itemNumberInfoCellLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException carrying the resource name of the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
