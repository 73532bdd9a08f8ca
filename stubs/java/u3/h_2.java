// Stand-in for Google Mobile Ads (not served): h_2, a banner ad view; with no ad network it keeps its request and stays empty.
package u3;

import android.content.Context;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {
    private String adUnitId = "";
    private int adWidth;
    private ManagerCModule request;

    public h_2(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId == null ? "" : adUnitId; }

    public int getAdWidth() { return adWidth; }

    public void setAdSize(int widthPx) { this.adWidth = widthPx; }

    public boolean isLoading() { return request != null; }

    public void loadAd(ManagerCModule request) { this.request = request; }
}
