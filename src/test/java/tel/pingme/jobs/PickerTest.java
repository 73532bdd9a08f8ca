/*
 * Drives the country picker and the photo picker, plus one check of a flag resource. The country
 * test filters the list by name and by dial code, taps the one remaining row and reads the
 * picker's result. The photo test serves one image through `Gallery`, registered as the media
 * store's provider, then checks it and confirms. `row` gets a bound row view whether or not the
 * list has been laid out.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.ItemImageBinding;
import app.binding.RecyclerPairBinding;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import app.country.CountryResources;
import tel.pingme.R;
import tel.pingme.been.CountryInfo;
import tel.pingme.been.ImageMediaVO;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.SelectCountryActivity;
import tel.pingme.ui.activity.SelectPhotoActivity;

/** The country picker and the photo picker. */
public class PickerTest extends JobTest {

    /** The media store holding one image. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the system the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uses whatever columns the picker asks for. The six values below must match that
            // projection's count, or `addRow` throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/a.jpg", "a.jpg", "2048", "image/jpeg", 64, 48});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The writes are ignored. The picker only reads.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a row the list has laid out. Without layout this is null, and
        // the row is built below instead.
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) return shown.itemView;
        // The cast is unchecked. `createViewHolder` and `bindViewHolder` need the adapter's own
        // holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        // Binds position `position` into a new holder that is not attached to the list, so clicks
        // on it still reach the adapter's listeners.
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void countryIsPicked() {
        MainActivity main = startApp();
        SelectCountryActivity.Companion.start(main, "from");
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, next(main, SelectCountryActivity.class)).setup().get();
        RecyclerView list = picker.getBinding().listView;
        // More than 200 rows means the full country list has loaded before searching.
        await(() -> list.getAdapter().getItemCount() > 200);
        picker.getBinding().searchInput.setText("De");
        await(() -> list.getAdapter().getItemCount() == 1);
        picker.getBinding().searchInput.setText("");
        await(() -> list.getAdapter().getItemCount() > 200);
        // Searching "49" matches by dial code and leaves one row, Germany, shown as the name plus
        // " (+49)".
        picker.getBinding().searchInput.setText("49");
        await(() -> list.getAdapter().getItemCount() == 1);
        TextView row = row(list, 0).findViewById(R.id.nameText);
        assertEquals(picker.getString(R.string.country_de) + " (+49)", row.getText().toString());
        row.performClick();
        // Tapping the row finishes the picker with result code 264 and the chosen `CountryInfo` in
        // the "CountryInfo" extra.
        assertEquals(264, shadowOf(picker).getResultCode());
        assertEquals("DE", ((CountryInfo) shadowOf(picker).getResultIntent().getSerializableExtra("CountryInfo")).getShortName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void photoIsPicked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Registers `Gallery` under the media store authority, so the picker's queries return its
        // single row.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = startApp();
        SelectPhotoActivity.Companion.start(main, false);
        SelectPhotoActivity photos = Robolectric.buildActivity(SelectPhotoActivity.class, next(main, SelectPhotoActivity.class)).setup().get();
        RecyclerPairBinding view = photos.getBinding();
        await(() -> view.secondaryList.getAdapter().getItemCount() == 1);
        ItemImageBinding.bind(row(view.secondaryList, 0)).checkText.performClick();
        // Checking an image enables the confirm label, and clicking it returns code 263 with the
        // picked images in "photos".
        assertTrue(view.label.isEnabled());
        view.label.performClick();
        assertEquals(263, shadowOf(photos).getResultCode());
        List<ImageMediaVO> picked = shadowOf(photos).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals("/sdcard/DCIM/Camera/a.jpg", picked.get(0).getPath());
    }

    @Test
    public void spainHasItsOwnFlag() {
        assertEquals(R.mipmap.es, CountryResources.getCountryResId("ES"));
    }
}
