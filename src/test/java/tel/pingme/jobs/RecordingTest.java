/*
 * Records part of a connected call, then follows the recording through the recordings and
 * record-list screens. It checks the recording plays and that deleting it removes the wav file and
 * the database entry. OutgoingCallTest supplies sign-in, the connected call and presenter lookup,
 * and RatesTest's helpers read the list text. The list presenter's private player field is read by
 * reflection to follow the MediaPlayer's state. The media info provider is set before the record
 * is tapped, so the shadow player knows a 1000 ms length to prepare.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.ActivityInCallBinding;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.InCallActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.RecordListActivity;
import tel.pingme.ui.activity.RecordingsActivity;

public class RecordingTest extends JobTest {
    @Test
    public void recordedCallIsListedAndPlays() throws Exception {
        MainActivity main = OutgoingCallTest.signedIn("2025550143", "5");
        InCallActivity call = OutgoingCallTest.connectedCall(main, "+44 2079460958");
        ActivityInCallBinding b = call.getBinding();
        b.record.performClick();
        await(() -> b.recordLabel.getText().toString().equals(call.getString(R.string.recording_on)));
        // Sleeps just over a second of real time, so the recording lasts at least one second,
        // which the list later shows as 00:01.
        Thread.sleep(1100);
        b.hangUp.performClick();
        await(call::isFinishing);

        RecordingsActivity.Companion.start(main);
        RecordingsActivity recordings = Robolectric.buildActivity(RecordingsActivity.class, next(main, RecordingsActivity.class)).setup().get();
        RecyclerView rooms = recordings.getBinding().listView;
        // The number dialled as "+44 2079460958" is listed as "(+44)2079460958". Tapping the e2
        // view of that row opens its record list.
        RatesTest.awaitShown(rooms, "(+44)2079460958");
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e2).performClick();

        RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, next(recordings, RecordListActivity.class)).setup().get();
        RecyclerView records = list.getBinding().recyclerView;
        await(() -> records.getAdapter().getItemCount() == 1);
        // record_duration holds a {value} placeholder; filling it with 00:01 gives the row text
        // expected.
        assertTrue(RatesTest.shown(records).contains(list.getString(R.string.record_duration).replace("{value}", "00:01")));
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can reach PREPARED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e2).performClick();
        assertTrue(list.getBinding().seekBar.getMax() > 0);
        Object presenter = OutgoingCallTest.presenterOf(list);
        Field player = presenter.getClass().getDeclaredField("player");
        player.setAccessible(true);
        // The field is re-read on every poll, because it may still be null when polling starts.
        await(() -> get(player, presenter) != null && shadowOf((MediaPlayer) get(player, presenter)).getState() == ShadowMediaPlayer.State.PREPARED);
        list.getBinding().playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) get(player, presenter)).getState());

        // The room id "@442079460958" is the dialled digits prefixed by @. Its first record names
        // the wav file on disk.
        File wav = new File(PingMeApplication.mApp.recordDaoManager.getRecordsByRoom("@442079460958").get(0).getFileName());
        assertTrue(wav.exists());
        // A long press opens a dialog, and its Q0 view confirms the deletion.
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e2).performLongClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.Q0).performClick();
        assertEquals(0, records.getAdapter().getItemCount());
        assertFalse(wav.exists());
        assertTrue(PingMeApplication.mApp.recordDaoManager.getRecordBriefs().isEmpty());
    }

    /**
     * Wraps Field.get so that lambdas passed to await need not handle the checked
     * IllegalAccessException.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
