/*
 * Holds typed references to the seven required children of a LinearLayout-rooted layout, so
 * callers can reach them without repeated lookups. The static bind method is the only way to get
 * an instance. It finds each child by resource ID in a fixed order and stops at the first one that
 * is absent. It then either returns a binding whose fields are all non-null or throws an exception
 * naming the missing ID. All fields are final and set once by the private constructor, so a
 * binding always points at the tree it was bound to.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MyTextView;

public final class RecyclerEditBinding implements ViewBinding {
    @NonNull public final MyTextView firstText;
    
    @NonNull public final EditText editText;
    
    @NonNull public final RelativeLayout footer;
    
    @NonNull public final MyTextView fourthText;
    @NonNull public final MyRecyclerView recyclerView;
    
    @NonNull public final MyTextView secondText;
    @NonNull public final MyTextView thirdText;
    
    /**
     * Kept privately and exposed only through getRoot, which narrows the ViewBinding return type
     * to LinearLayout.
     */
    private final LinearLayout root;

    private RecyclerEditBinding(@NonNull LinearLayout root, @NonNull MyTextView firstText, @NonNull MyTextView secondText,
            @NonNull MyRecyclerView recyclerView, @NonNull EditText editText, @NonNull RelativeLayout footer,
            @NonNull MyTextView thirdText, @NonNull MyTextView fourthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.footer = footer;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    /**
     * Works on a view the caller has already inflated. The root must be a LinearLayout, or the
     * cast at construction throws ClassCastException, and only after every lookup has succeeded.
     */
    @NonNull public static RecyclerEditBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path while id still
        // holds the ID that failed. For example, if R.id.X6 is absent, both text views are found,
        // id becomes R.id.X6, and the break skips the remaining four lookups.
        missingId: {
            id = R.id.O0;
            MyTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.M4;
            MyTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.X6;
            MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.w7;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.f9;
            RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.k9;
            MyTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.ua;
            MyTextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            return new RecyclerEditBinding((LinearLayout) rootView, firstText, secondText, recyclerView,
                    editText, footer, thirdText, fourthText);
        }
        // Reached only through a break, because the success path returns inside the block. The
        // numeric ID is turned into its resource name so the message points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
