package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class DetailItemBinding implements ViewBinding {
    /**
     * Fields are declared in a different order from the constructor parameters. Only the
     * constructor assignments link each field to its lookup.
     */
    @NonNull public final MyTextView addressText;
    
    /**
     * A nested binding, so the panel's own children are reached through it rather than through
     * fields here.
     */
    @NonNull public final ActionPanelBinding actionPanel;
    @NonNull public final SuperTextView buttonText;
    @NonNull public final SuperTextView badgeText;
    @NonNull public final ImageView iconImage;
    @NonNull public final SuperTextView tagText;
    
    /**
     * A RelativeLayout inside the root. The bind cast requires the view under R.id.a9 to have that
     * class.
     */
    @NonNull public final RelativeLayout contentLayout;

    @NonNull public final MyTextView bottomText;
    
    @NonNull public final TextView countText;
    
    @NonNull public final TextView dateText;
    
    @NonNull public final TextView extraText;
    
    @NonNull public final MyTextView detailText;
    
    @NonNull public final MyTextView nameText;
    
    @NonNull public final ImageView avatarImage;
    @NonNull public final MyTextView priceText;
    
    /**
     * Typed as plain View, so only View methods are available without a cast. The same holds for
     * overlay and separator.
     */
    @NonNull public final View divider;
    
    @NonNull public final MyTextView phoneText;
    
    @NonNull public final View overlay;
    @NonNull public final MyTextView statusText;
    
    @NonNull public final View separator;
    @NonNull public final MyTextView subtitleText;
    
    @NonNull public final TextView noteText;
    @NonNull public final MyTextView titleText;
    @NonNull public final TextView timeText;
    
    /**
     * The root the binding was created on, returned by getRoot typed as RelativeLayout.
     */
    private final RelativeLayout root;

    /**
     * The parameter order is the lookup order in bind. Many parameters share MyTextView, TextView,
     * SuperTextView or View types, so any reordering in one place must be mirrored in the other or
     * fields will point at the wrong views without a compile error.
     */
    private DetailItemBinding(@NonNull RelativeLayout root, @NonNull ImageView iconImage,
            @NonNull MyTextView titleText, @NonNull SuperTextView badgeText, @NonNull MyTextView subtitleText,
            @NonNull TextView timeText, @NonNull MyTextView priceText, @NonNull MyTextView detailText,
            @NonNull MyTextView statusText, @NonNull TextView noteText, @NonNull SuperTextView tagText,
            @NonNull MyTextView nameText, @NonNull MyTextView phoneText, @NonNull MyTextView addressText,
            @NonNull View divider, @NonNull TextView countText, @NonNull ActionPanelBinding actionPanel,
            @NonNull SuperTextView buttonText, @NonNull TextView dateText,
            @NonNull RelativeLayout contentLayout,
            @NonNull TextView extraText, @NonNull View separator, @NonNull ImageView avatarImage,
            @NonNull View overlay, @NonNull MyTextView bottomText) {
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.badgeText = badgeText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.priceText = priceText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.tagText = tagText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.divider = divider;
        this.countText = countText;
        this.actionPanel = actionPanel;
        this.buttonText = buttonText;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
        this.extraText = extraText;
        this.separator = separator;
        this.avatarImage = avatarImage;
        this.overlay = overlay;
        this.bottomText = bottomText;
    }

    @NonNull
    public static DetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    
    @NonNull
    public static DetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        
        
        // Passing the parent lets the inflater create matching layout params. attachToRoot false
        // makes it return the layout root, which is what bind needs. addView attaches it only when
        // attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.v0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }

    /**
     * Each lookup result is cast to the declared local type on assignment. A child of the wrong
     * class under an expected ID therefore throws ClassCastException rather than being reported as
     * missing.
     */
    @NonNull
    public static DetailItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        // Every path out of this block either returns or breaks right after assigning id. The
        // error path below always names the lookup that failed.
        missingId: {
            id = R.id.E;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.S;
            MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.U;
            SuperTextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = R.id.s1;
            MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.K1;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.s2;
            MyTextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.M2;
            MyTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.H4;
            MyTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.X4;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.Q5;
            SuperTextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = R.id.a6;
            MyTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.g6;
            MyTextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.r6;
            MyTextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.X7;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.g8;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The action panel is found as a plain View and handed to ActionPanelBinding.bind. Its
            // inner children are checked by that method, not by this chain.
            id = R.id.k8;
            View actionPanel = ViewBindings.findChildViewById(rootView, id);
            if (actionPanel == null) {
                break missingId;
            }
            // Runs before R.id.s8 is checked. If, for instance, R.id.z8 is missing, seventeen
            // lookups including this nested bind succeed, then id becomes R.id.z8 and the break
            // discards everything built so far.
            ActionPanelBinding binding_actionPanel = ActionPanelBinding.bind(actionPanel);

            id = R.id.s8;
            SuperTextView buttonText = ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            id = R.id.z8;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.a9;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.y9;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.T9;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.ca;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // Found as a plain View, so any view class under this ID passes the check.
            id = R.id.ga;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.pa;
            MyTextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            // Twenty-four children plus the root make twenty-five arguments, and the root must be
            // a RelativeLayout for this cast to succeed.
            return new DetailItemBinding((RelativeLayout) rootView, iconImage, titleText, badgeText,
                    subtitleText, timeText, priceText, detailText, statusText, noteText, tagText, nameText,
                    phoneText, addressText, divider, countText, binding_actionPanel, buttonText, dateText,
                    contentLayout, extraText, separator, avatarImage, overlay, bottomText);
        }
        // The ID is resolved to its resource name only here, on failure, so the success path never
        // touches Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
