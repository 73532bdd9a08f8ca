package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MySwipeRefreshLayout;

public final class RecyclerRefreshBinding2 implements ViewBinding {
    /**
     * A nested binding rather than a view. The included layout's root and children are reached
     * through it.
     */
    @NonNull public final TitleBarBinding included;
    @NonNull public final MyRecyclerView recyclerView;
    @NonNull public final MySwipeRefreshLayout refreshLayout;
    
    private final LinearLayout root;

    private RecyclerRefreshBinding2(@NonNull LinearLayout root, @NonNull MyRecyclerView recyclerView,
            @NonNull MySwipeRefreshLayout refreshLayout, @NonNull TitleBarBinding included) {
        this.root = root;
        this.included = included;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static RecyclerRefreshBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static RecyclerRefreshBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        
        
        // The parent is used only for layout params here. Attaching happens separately below so
        // the layout root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.h, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }

    @NonNull
    public static RecyclerRefreshBinding2 bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        missingId: {
            id = R.id.X6;
            MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.Z6;
            MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The included layout is found as a plain View under R.id.o9. Its own children are
            // then resolved by TitleBarBinding.bind.
            id = R.id.o9;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // Runs only after the recycler and refresh views have been found, because a break
            // earlier skips it.
            TitleBarBinding binding_included = TitleBarBinding.bind(included);

            // The cast requires the bound root to be a LinearLayout.
            return new RecyclerRefreshBinding2((LinearLayout) rootView, recyclerView, refreshLayout,
                    binding_included);
        }
        // The name comes from whichever of the three IDs failed here. A failure inside
        // TitleBarBinding.bind does not pass through this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
