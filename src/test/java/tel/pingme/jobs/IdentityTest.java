/*
 * Drives the identity check end to end against the local server that JobTest starts once for the
 * whole class. A freshly registered account reaches the check screen through a profile popup and
 * the list of checks, attaches two photos and submits. pickPhoto stands in for the photo picker:
 * it catches the intent the screen starts and feeds back a result carrying one temp file, so no
 * picker ever runs. The second test reaches the same screen from a number subscription that leads
 * the app to show a dialog.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.been.ImageMediaVO;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.ProofIdentityActivity;
import tel.pingme.ui.activity.ProofIdentityListActivity;
import tel.pingme.ui.activity.SelectPhotoActivity;
import tel.pingme.ui.fragment.ProfileFragment;

/** The identity check with an ID photo and a photo holding it, sent and shown as under review. */
public class IdentityTest extends JobTest {
    @Test
    public void sendIdentityCheckWithTwoPhotos() throws Exception {
        MainActivity main = startApp();
        register("2025550181");
        main.getListener().onTabSelected(3);
        ProfileFragment<?> profile = ProfileTest.profile(main);
        ProfileTest.settle();
        profile.requireView().findViewById(R.id.more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aa).performClick();
        ProofIdentityListActivity list = Robolectric.buildActivity(ProofIdentityListActivity.class, next(main, ProofIdentityListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.X6);
        // The list loads asynchronously, and the steps below rely on exactly two rows, the second
        // being the one opened.
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out the recycler by hand on a 1080 by 1920 area makes it bind its
        // rows, so a holder exists at position 1 when it is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.actionButton).performClick();
        ProofIdentityActivity kyc = Robolectric.buildActivity(ProofIdentityActivity.class, next(list, ProofIdentityActivity.class)).setup().get();
        ProfileTest.settle();
        // Each photo goes through pickPhoto, which delivers the picker result before the next
        // button is pressed, so the two results arrive in this order.
        pickPhoto(kyc, R.id.addIdCard);
        pickPhoto(kyc, R.id.addIdHold);
        kyc.findViewById(R.id.submit).performClick();
        TextView tip = kyc.findViewById(R.id.statusTip);
        // Submitting completes asynchronously, and the tip switching to the reviewing text is the
        // signal. After it a dialog must be showing and the server must report status 2 for the
        // account.
        await(() -> tip.getText().toString().equals(kyc.getString(R.string.kyc_status_reviewing)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, PingMeApplication.mApp.domain.fetchKycInfo().blockingFirst().getStatus());
    }

    @Test
    public void numberNeedingIdentityCheckOpensIt() {
        MainActivity main = startApp();
        register("2025550182");
        // The subscription runs through the activity's own subscribeSimple with empty callbacks,
        // so only the dialog the app raises is observed, not the result.
        main.subscribeSimple("subVirtualPhone", PingMeApplication.mApp.domain.subscribeNumber("44", "2071234567", "", "Local", 0), v -> { }, e -> { });
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Pressing the dialog's button must start the identity screen; next fails if another
        // activity starts or none starts within 15 seconds.
        ProfileTest.clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.U8));
        next(main, ProofIdentityActivity.class);
    }

    private static void pickPhoto(Activity kyc, int button) throws Exception {
        kyc.findViewById(button).performClick();
        // The click must start the photo picker, and its intent is kept so the result below
        // answers that request.
        Intent pick = next(kyc, SelectPhotoActivity.class);
        // A real file is written so that the path handed back points to existing content typed as
        // image/png.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        ImageMediaVO photo = new ImageMediaVO.Companion.Builder("1", file.getPath()).setMimeType("image/png").build();
        ArrayList<ImageMediaVO> photos = new ArrayList<>();
        photos.add(photo);
        // receiveResult hands the result straight to the screen for the picker's request, with 263
        // as the result code and a one-item list under the photos extra.
        shadowOf(kyc).receiveResult(pick, 263, new Intent().putParcelableArrayListExtra("photos", photos));
    }
}
