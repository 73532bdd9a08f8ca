package y0;

import android.view.View;
import android.view.ViewGroup;

public final class b_2 {

    private b_2() {
    }

    public static <T extends View> T a(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
