/*
 * Row source of a VirtualPhoneAdapter: counts, types, creates and binds its rows.
 */
package provider;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import tel.pingme.been.VirtualPhone;
import tel.pingme.been.VirtualPhoneListVO;
import tel.pingme.ui.adapter.VirtualPhoneAdapter;

public interface ListItemProvider {
    int getItemCount(VirtualPhoneListVO data);

    /**
     * When the adapter forwards both calls, values returned here arrive as the viewType of
     * onCreateViewHolder, so the two must agree.
     */
    int getItemViewType(int position, VirtualPhoneListVO data);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives both the adapter's Listener and its OnItemClickListener, so a bound row can report
     * to either.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, VirtualPhoneListVO data,
                          VirtualPhoneAdapter.Listener listener, VirtualPhoneAdapter.OnItemClickListener change);

    void setData(VirtualPhoneListVO data, boolean showAnonymous, boolean showVerificationCode);

    /**
     * shouldShowMore returns an int, while isShowMoreVirtualPhones answers the same data with a
     * boolean.
     */
    int shouldShowMore(VirtualPhoneListVO data);

    boolean isShowMoreVirtualPhones(VirtualPhoneListVO data);

    VirtualPhone getDeleteVirtualPhone();

    void clearSelection();

    void reset();

    boolean isShowing();

    void setShowing(boolean showing);

    void setListener(VirtualPhoneAdapter.OnPhoneSelectListener listener);
}
