package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class ViewPagerBinding implements ViewBinding {
    /**
     * A nested binding over the included title bar, built inside bind from the view found under
     * R.id.o9.
     */
    @NonNull public final TitleBarBinding included;
    @NonNull public final TitleBarBinding toolbarMainTitleBar;
    @NonNull public final MyTextView subtitleText;
    @NonNull public final MyTextView titleText;
    @NonNull public final MyTextView footerText;
    @NonNull public final ViewPager viewPager;
    private final LinearLayout root;


    /**
     * The parameters follow the lookup order in bind. Three of them share the MyTextView type, so
     * a swapped argument would compile silently.
     */
    private ViewPagerBinding(@NonNull LinearLayout root, @NonNull MyTextView titleText, @NonNull MyTextView subtitleText, @NonNull TitleBarBinding included,
            @NonNull MyTextView footerText, @NonNull ViewPager viewPager) {
        this.root = root;
        this.included = included;
        this.toolbarMainTitleBar = included;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.footerText = footerText;
        this.viewPager = viewPager;
    }


    @NonNull public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params while the inflater returns the layout root. addView
        // attaches it only when requested, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.J, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull public static ViewPagerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by resource name.
        int id;
        missingId: {
            id = R.id.h1;
            MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.f6;
            MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // This lookup sits between the text views and the pager. The nested TitleBarBinding is
            // therefore built before R.id.ja and R.id.la are checked.
            id = R.id.o9;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // If R.id.la is then missing, this nested binding has already been created and is
            // simply dropped when the exception is thrown.
            TitleBarBinding binding_included = TitleBarBinding.bind(included);

            id = R.id.ja;
            MyTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.la;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout.
            return new ViewPagerBinding((LinearLayout) rootView, titleText, subtitleText, binding_included,
                    footerText, viewPager);
        }
        // id still holds the last ID assigned before the break. For example, it holds R.id.f6 when
        // the subtitle view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
