package y0;

import android.view.View;

public interface a_2 {
    View a();
}
