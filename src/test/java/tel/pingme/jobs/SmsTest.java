/*
 * Drives the app end to end under Robolectric: each test starts the app, registers a phone,
 * subscribes numbers through the domain layer, then works the real screens (conversation list,
 * send screen, chat room). Because most work finishes asynchronously, every check polls the
 * domain, the cache or the views with the inherited await until the expected state appears.
 * signUpWithNumbers must run first in each test, since it sets main and list, which openSend, rows
 * and openConversation then read.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.EditFormBinding;
import app.binding.ImageRowBinding;
import com.google.firebase.messaging.RemoteMessage;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import tel.pingme.R;
import tel.pingme.been.ImageMediaVO;
import tel.pingme.been.SmsVO;
import tel.pingme.init.PingMeApplication;
import tel.pingme.service.FMessageService;
import tel.pingme.service.SendImageService;
import tel.pingme.ui.activity.ChatRoomActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.SelectPhotoActivity;
import tel.pingme.ui.activity.SendMessageActivity;
import tel.pingme.ui.fragment.MessageFragment;
import tel.pingme.ui.fragment.MessageFragmentWePhone;

/** Texts and a photo from an own number, the conversation list, delete, block and unblock; an empty text is refused. */
public class SmsTest extends JobTest {
    /**
     * Ten-digit numbers without country code; where the app wants the full form the tests prefix
     * it, as "1" + OWN passed to deleteSms or "+1" + own shown on the send screen.
     */
    private static final String OWN = "4155550100", SECOND = "4155550137";

    /**
     * Both fields are set by signUpWithNumbers and stay null in a test until it has run.
     */
    private MainActivity main;
    private MessageFragment<?> list;

    /**
     * The start balance property is set before startApp so it is already in place when the app
     * starts, and each listed number is subscribed only after register, on the new account.
     */
    private void signUpWithNumbers(String phone, String... numbers) {
        System.setProperty("pingme.server.startBalance", "20");
        main = startApp();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) list = (MessageFragment<?>) f;
        }
        register(phone);
        for (String n : numbers) {
            // Country code "1", with the first three digits as area code: "4155550100" gives
            // "415"; blockingFirst waits for the subscription to finish.
            PingMeApplication.mApp.domain.subscribeNumber("1", n, n.substring(0, 3), "Local", 1).blockingFirst();
        }
        main.getBinding().tabBar.getTabAt(0).select();
        // Waits until the list has attached its click listener; before that, the click in openSend
        // would do nothing.
        await(((ImageRowBinding) list.getMBinding()).iconView::hasOnClickListeners);
    }

    /**
     * Clicks the list's icon, builds the send screen from the intent main started, and waits until
     * it shows "+1" and the given number as the sending number, so a text sent next goes out from
     * it.
     */
    private SendMessageActivity openSend(String own) {
        ((ImageRowBinding) list.getMBinding()).iconView.performClick();
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, next(main, SendMessageActivity.class)).setup().get();
        await(() -> send.getBinding().primaryButton.getText().toString().equals("+1" + own));
        return send;
    }

    /**
     * Fills the recipient and the text, then clicks the title, which sends; the same screen can
     * send several texts in turn, as the first two tests do.
     */
    private static void type(SendMessageActivity send, String to, String text) {
        EditFormBinding b = send.getBinding();
        b.input.setText(to);
        b.searchInput.setText(text);
        b.title.performClick();
    }

    /** A new account on its own device texts from its own number, then opens that one conversation; returns the chat room's intent. */
    private Intent openConversation(String phone, String own, String text) {
        // A distinct device id per phone, written with the synchronous commit before the app
        // starts, so each account is set up on its own device.
        PingMeApplication.mApp.getSharedPreferences("_user_system_info", 0).edit().putString("_UNIQUE_DEVICE_ID", "device" + phone).commit();
        signUpWithNumbers(phone, own);
        type(openSend(own), "2025550199", text);
        // Only one row can exist here, so the first child is the new conversation; clicking it
        // makes main start the chat room, whose intent the caller builds an activity from.
        await(() -> rows().size() == 1);
        ((ImageRowBinding) list.getMBinding()).headerBinding.recyclerView.getChildAt(0).findViewById(R.id.e2).performClick();
        return next(main, ChatRoomActivity.class);
    }

    /** The texts each row of the conversation list shows, after the list reloads. */
    private List<String> rows() {
        // Asks for a reload on every call, so each poll sees fresh data instead of what the list
        // showed last.
        list.getMPresenter().loadLocateSmsList();
        RecyclerView view = ((ImageRowBinding) list.getMBinding()).headerBinding.recyclerView;
        // Runs the main-looper work the reload posted, so the adapter holds the new rows before
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at a phone-sized 1080 by 1920 makes the RecyclerView create its
        // row views; without it getChildCount stays 0.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) rows.add(texts(view.getChildAt(i)));
        return rows;
    }

    /**
     * Joins every TextView under v depth first, each followed by a space, so a row with "Ann"
     * above "Hello Ann" gives "Ann Hello Ann "; other leaf views add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void textsTwoContactsThenDeletesAndBlocks() {
        signUpWithNumbers("2025550161", OWN);
        SendMessageActivity send = openSend(OWN);
        type(send, "2025550199", "Hello Ann");
        type(send, "2025550188", "Hello Bob");
        // The domain holds both conversations before the list is read, so the list check below
        // only waits on the view.
        await(() -> PingMeApplication.mApp.domain.fetchChatList(4).blockingFirst().getChatList().size() == 2);

        // Returns the joined rows only once exactly two show, so the assertion message prints what
        // the list held.
        String rows = await(() -> rows().size() == 2 ? rows().toString() : null);
        assertTrue(rows, rows.contains("Hello Ann") && rows.contains("Hello Bob"));

        // The row index follows the order of the texts in the joined list: "[Bob row, Ann row]"
        // puts "Hello Bob" first and gives 1.
        int ann = rows.indexOf("Hello Ann") < rows.indexOf("Hello Bob") ? 0 : 1;
        // Deletes Ann's conversation by row index, her full number and the full sending number.
        list.getMPresenter().deleteSms(ann, "12025550199", "1" + OWN, "_SMS_");
        await(() -> PingMeApplication.mApp.domain.fetchChatList(4).blockingFirst().getChatList().size() == 1);
        await(() -> rows().size() == 1 && rows().toString().contains("Hello Bob"));

        // Blocking and then unblocking Bob leaves the blacklist empty, so his reply below must be
        // let through.
        list.getMPresenter().addPhoneToBlackList("12025550188");
        await(() -> PingMeApplication.mApp.cacheDaoManager.getBlackList().contains("12025550188"));
        list.getMPresenter().removePhoneFromBlackList("12025550188");
        await(() -> PingMeApplication.mApp.cacheDaoManager.getBlackList().isEmpty());

        Bundle push = new Bundle();
        // Key and value pairs of an incoming push; the time is a minute ahead of now, so the reply
        // is later than both texts already sent.
        String[] data = {"messageId", "m1", "type", "notification", "msgType", "sms", "smsId", "9001", "fromTelCode", "1", "fromPhone", "2025550188",
            "fromNumber", "12025550188", "toTelCode", "1", "toPhone", OWN, "toNumber", "1" + OWN, "text", "Hi back",
            "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 60_000))};
        for (int i = 0; i < data.length; i += 2) push.putString(data[i], data[i + 1]);
        // Hands the push straight to the messaging service, as a delivered message would arrive.
        Robolectric.setupService(FMessageService.class).onMessageReceived(new RemoteMessage(push));
        // Bob's reply joins his existing conversation: still one row, now showing "Hi back".
        await(() -> rows().size() == 1 && rows().toString().contains("Hi back"));
    }

    @Test
    public void blockedSendersTextDoesNotArrive() {
        // Both numbers belong to one account, so a text from one to the other arrives back as an
        // incoming text.
        signUpWithNumbers("2025550163", "4155550211", "4155550248");
        list.getMPresenter().addPhoneToBlackList("14155550211");
        await(() -> PingMeApplication.mApp.cacheDaoManager.getBlackList().contains("14155550211"));
        // Sends from the blocked number; the chat list check below shows the outgoing text was
        // recorded.
        SendMessageActivity send = openSend("4155550211");
        type(send, "4155550248", "while blocked");
        await(() -> PingMeApplication.mApp.domain.fetchChatList(4).blockingFirst().getChatList().size() == 1);
        list.getMPresenter().removePhoneFromBlackList("14155550211");
        await(() -> PingMeApplication.mApp.cacheDaoManager.getBlackList().isEmpty());
        // The same screen still sends from 4155550211, now unblocked.
        type(send, "4155550248", "after unblock");

        // Collects the incoming texts and keeps polling until at least one exists.
        List<String> received = await(() -> {
            List<String> in = new ArrayList<>();
            for (SmsVO s : PingMeApplication.mApp.domain.fetchSmsList("").blockingFirst().getSmsList()) {
                if (s.getDirection().equals("in")) in.add(s.getText());
            }
            return in.isEmpty() ? null : in;
        });
        // Only the second text arrived; the one sent while blocked did not.
        assertEquals(List.of("after unblock"), received);
    }

    @Test
    public void sendsPhotoInConversation() throws Exception {
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, openConversation("2025550164", "4155550122", "Hello Ann")).setup().get();
        room.getBinding().footerButton.performClick();
        Intent picker = next(room, SelectPhotoActivity.class);
        // A real 4 by 4 PNG whose bytes are kept to compare with what the upload serves back.
        File photo = new File(room.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Bundle picked = new Bundle();
        picked.putParcelableArrayList("photos", new ArrayList<>(List.of(new ImageMediaVO.Companion.Builder("7", photo.getPath())
            .setSize(String.valueOf(bytes.length)).setMimeType("image/png").build())));
        // Hands the picked photo back to the chat room as the picker's result.
        shadowOf(room).receiveResult(picker, 263, new Intent().putExtras(picked));
        // Each round idles 100 ms and takes the next started service; services other than
        // SendImageService are passed over.
        Intent upload = await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(room).getNextStartedService();
            return started != null && new ComponentName(room, SendImageService.class).equals(started.getComponent()) ? started : null;
        });
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers the start command.
        Robolectric.buildService(SendImageService.class, upload).create().startCommand(0, 1);

        String media = await(() -> {
            for (SmsVO s : PingMeApplication.mApp.domain.fetchSmsList("").blockingFirst().getSmsList()) {
                if (s.getDirection().equals("out") && !s.getMedia().isEmpty()) return s.getMedia();
            }
            return null;
        });
        // The outgoing text's media address serves exactly the bytes that were picked.
        try (InputStream in = new URL(media).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void emptyTextIsRefused() {
        signUpWithNumbers("2025550162", SECOND);
        SendMessageActivity send = openSend(SECOND);
        // Text of spaces only, so it counts as empty.
        type(send, "2025550199", "  ");
        assertEquals(send.getString(R.string.Nc), ShadowToast.getTextOfLatestToast());
        // No conversation was created.
        assertFalse(PingMeApplication.mApp.domain.fetchChatList(4).blockingFirst().getChatList().size() > 0);
    }

    @Test
    public void openChatTakesAnotherIntentForItsConversation() {
        Intent open = openConversation("2025550166", "4155550124", "Hello Ann");
        // A second intent for the same conversation arrives while the room is open; the room must
        // keep it and not finish.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().newIntent(new Intent(open)).get();
        assertFalse(room.isFinishing());
    }

    @Test
    public void ownLinkAfterASpaceOpensTheAddress() {
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, openConversation("2025550167", "4155550125", "see www.example.com")).setup().get();
        RecyclerView messages = room.getBinding().recyclerView;
        // Polls until one of the own messages shows linked (Spanned) text.
        TextView content = await(() -> {
            messages.measure(0, 0);
            messages.layout(0, 0, 1080, 1920);
            for (int i = 0; i < messages.getChildCount(); i++) {
                TextView t = messages.getChildAt(i).findViewById(R.id.myselfContent);
                if (t != null && t.getText() instanceof Spanned) return t;
            }
            return null;
        });
        // A fake browser that handles http VIEW intents, so the link has an activity to open.
        ComponentName browser = new ComponentName(room, "test.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(room.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(room.getPackageManager()).addIntentFilterForActivity(browser, web);

        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent chooser;
        // Drains started activities until the chooser; if none comes, chooser ends null and the
        // next assertion fails.
        do chooser = shadowOf(room).getNextStartedActivity(); while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertNotNull(chooser);
        // The bare address gains the http scheme before it is opened.
        assertEquals("http://www.example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void reloadingTheWePhoneListDoesNotRepeatConversations() throws Exception {
        PingMeApplication.mApp.getSharedPreferences("_user_system_info", 0).edit().putString("_UNIQUE_DEVICE_ID", "device2025550168").commit();
        signUpWithNumbers("2025550168", "4155550126");
        SendMessageActivity send = openSend("4155550126");
        type(send, "2025550199", "Hello Ann");
        await(() -> rows().size() == 1);
        MessageFragmentWePhone we = new MessageFragmentWePhone();
        // The WePhone list is added on top of the send screen so it loads the same stored
        // conversation.
        send.getSupportFragmentManager().beginTransaction().add(android.R.id.content, we).commitNow();
        await(() -> we.mAdapter.getItemCount() > 0);
        we.getMPresenter().loadLocateSmsList();
        // Lets the reload's background work finish, then runs what it posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Reloading replaced the items and did not append them again.
        assertEquals(1, we.mAdapter.getItemCount());
    }
}
