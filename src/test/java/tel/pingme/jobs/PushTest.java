/*
 * Drives the app's push handling under Robolectric. Each test builds an Intent shaped the way the
 * push SDK delivers it and starts FMessageService or UMessageService with it. It then waits for
 * the visible effect: a notification recorded by the shadow NotificationManager, a dialog, a
 * started activity or a token stored on the test server. The firebase helper stamps every
 * simulated message with a fresh id from a static counter, and tapTarget reads the Intent a
 * notification's PendingIntent would launch. Six of the eight tests call startApp first. The other
 * two check ConfigReader and the share-intent Uri without any push.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.service.FMessageService;
import tel.pingme.service.UMessageService;
import tel.pingme.ui.activity.ChatRoomActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.utils.ConfigReader;
import tel.pingme.utils.DeviceHelper;

/** Pushes handed to the app's push services show their notification or notice; the push token reaches the server. */
public class PushTest extends JobTest {
    /**
     * Counter for the firebase helper's message ids. It is pre-incremented, so ids run "m1", "m2"
     * and so on, and it is never reset, so ids stay distinct across tests in the same JVM.
     */
    private static int ids;

    /**
     * Formats the instant as UTC wall-clock text with a fixed locale, so the result never depends
     * on the host's default zone. For example, 0 millis gives "1970-01-01 00:00:00".
     */
    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Hands a Firebase data (or notification) message to FMessageService as the push SDK would. */
    private static void firebase(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("messageId", "m" + ++ids);
        // keyValues is read in pairs of key then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        // create() followed by startCommand(0, 1) runs onCreate and then onStartCommand with flags
        // 0 and start id 1, as a system start would.
        Robolectric.buildService(FMessageService.class, intent).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) PingMeApplication.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static Notification awaitNotification(String text) {
        // The lambda yields null until a posted notification's text equals the given text exactly.
        // String.valueOf turns a missing EXTRA_TEXT into "null", so such notifications just fail
        // to match instead of throwing.
        return await(() -> notifications().stream().filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null));
    }

    private static Intent tapTarget(Notification n) {
        // getSavedIntent returns the Intent wrapped in the PendingIntent, which is the Intent that
        // tapping the notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void smsPushShowsNotificationOpeningTheChat() {
        startApp();
        // type=notification together with msgType=sms is the SMS push shape. Its text is also the
        // notification text awaited below.
        firebase("type", "notification", "msgType", "sms", "smsId", "7001", "fromTelCode", "1", "fromPhone", "2025550199",
            "fromNumber", "12025550199", "toTelCode", "1", "toPhone", "2025550100", "toNumber", "12025550100",
            "time", utc(System.currentTimeMillis()), "text", "see you at six");
        Intent open = tapTarget(awaitNotification("see you at six"));
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void missedCallInBackgroundNotifiesAndOpensHome() {
        startApp();
        // Reports the app's only process as IMPORTANCE_CACHED, so the app looks backgrounded when
        // the call push arrives.
        ActivityManager am = (ActivityManager) PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo("tel.pingme", 1, null);
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(proc));
        // action=cancel with a current time marks the call as missed. The notification is expected
        // on the noticeMissCall channel.
        firebase("type", "callVirtualPhone", "action", "cancel", "time", utc(System.currentTimeMillis()), "callId", "c1",
            "callerName", "", "callerNumber", "2025550142", "callerTelCode", "1", "callerCountryCode", "US");
        Notification n = await(() -> notifications().stream().filter(x -> "noticeMissCall".equals(x.getChannelId())).findFirst().orElse(null));
        Intent home = tapTarget(n);
        assertTrue(home.getBooleanExtra("appInCallPage", false));
        // resolveActivity checks where the tap intent really lands, whether or not it names an
        // explicit component.
        assertEquals(MainActivity.class.getName(), PingMeApplication.mApp.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }

    @Test
    public void noticePushShowsDialogWhoseLinkOpensThePage() {
        MainActivity main = startApp();
        // The gcm.notification.* keys make this a notification-style message. link=mePage with
        // linkType 0 should lead, through the dialog's confirm button, to MainActivity with a
        // mePage extra.
        firebase("gcm.notification.title", "Notice", "gcm.notification.body", "Your bonus is ready", "link", "mePage", "linkType", "0");
        android.app.Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals("Your bonus is ready", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertTrue(next(main, MainActivity.class).getBooleanExtra("mePage", false));
    }

    @Test
    public void customUmengMessageShowsDataPlanNotice() {
        startApp();
        // The custom payload sits under body.custom. Its link value dataPlansPage is expected back
        // as a boolean extra on the notification's tap intent.
        String body = "{\"body\":{\"custom\":{\"messageId\":\"u1\",\"type\":\"notification\",\"msgType\":\"push\",\"linkType\":0,"
            + "\"link\":\"dataPlansPage\",\"text\":\"Data plans on sale\"}}}";
        Robolectric.buildService(UMessageService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
        assertTrue(tapTarget(awaitNotification("Data plans on sale")).getBooleanExtra("dataPlansPage", false));
    }

    @Test
    public void unknownAndStaleCallPushesAreDropped() {
        startApp();
        while (shadowOf(PingMeApplication.mApp).getNextStartedActivity() != null) ;
        firebase("type", "promo", "text", "ignored");
        // This call push is stamped ten minutes in the past (10 * 60_000 ms). The test expects the
        // app to drop it rather than ring.
        firebase("type", "callVirtualPhone", "action", "call", "time", utc(System.currentTimeMillis() - 10 * 60_000L), "callId", "c2",
            "destNumber", "2025550100", "destTelCode", "1", "callerNumber", "2025550142", "callerName", "", "callerTelCode", "1",
            "callerCountryCode", "US", "destCountryCode", "US");
        // Runs the pending main-looper tasks, so anything the pushes queued has happened before
        // the negative asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
        assertEquals(null, shadowOf(PingMeApplication.mApp).getNextStartedActivity());
    }

    @Test
    public void preferenceProviderAnswersConfigReader() {
        assertEquals("stun.counterpath.com", new ConfigReader(PingMeApplication.mApp).getString("stun_server"));
    }

    @Test
    public void shareIntentCarriesFileProviderUri() throws Exception {
        // The file lives in record/ under the external files dir. The expected Uri maps that dir
        // to the external_files path of the fileProvider authority.
        java.io.File file = new java.io.File(PingMeApplication.mApp.getExternalFilesDir(null), "record/call.wav");
        file.getParentFile().mkdirs();
        file.createNewFile();
        android.net.Uri uri = DeviceHelper.Companion.buildShareIntent("audio/x-wav", file, "share").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://tel.pingme.fileProvider/external_files/record/call.wav", uri.toString());
    }

    @Test
    public void newPushTokenReachesServer() {
        startApp();
        // register returns the account's pin, which is the key for the push tokens the test server
        // stored.
        String pin = register("2025550177");
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1");
        Robolectric.buildService(FMessageService.class, intent).create().startCommand(0, 1);
        await(() -> "fcm-token-1".equals(server.pushTokens(pin).get("firebaseToken")));
    }
}
