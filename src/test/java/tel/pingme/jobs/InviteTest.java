/*
 * Exercises invite codes against the local server with two accounts: a friend account created
 * through direct API calls, and the account registered in the app. The friend's callpin and device
 * id form a query string that later asks the server how many invites that account has, which is
 * how acceptance of the code is confirmed. Screens are reached from profile rows, and dialogs are
 * recognised by searching their view trees for a text. The second test only checks the bonus text
 * the invite screen shows.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.ui.activity.InviteCodeActivity;
import tel.pingme.ui.activity.InviteFriendActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.fragment.ProfileFragment;

/** Read one's invite code, enter a friend's code (a wrong one is refused), both get the bonus. */
public class InviteTest extends JobTest {
    @Test
    public void readOwnCodeAndEnterFriendsCode() throws Exception {
        // The friend's account gets a callpin from createRoverAccount called with an empty one,
        // and the friend string built from it authenticates the later invite calls.
        String friendDevice = ProfileTest.signInElsewhere("2025550172");
        String friendPin = ProfileTest.api("createRoverAccount", "deviceId=" + friendDevice + "&callpin=").getAsJsonObject("result").get("callpin").getAsString();
        String friend = "callpin=" + friendPin + "&deviceId=" + friendDevice;
        String friendCode = ProfileTest.api("getInviteCode", friend).getAsJsonObject("result").get("inviteCode").getAsString();

        MainActivity main = startApp();
        register("2025550171");
        ProfileFragment<?> profile = ProfileTest.profile(main);
        profile.requireView().findViewById(R.id.myText11).performClick();
        InviteFriendActivity<?> share = Robolectric.buildActivity(InviteFriendActivity.class, next(main, InviteFriendActivity.class)).setup().get();
        TextView code = share.findViewById(R.id.row_button);
        await(() -> code.getText().length() > 0);
        // The shown code may contain spaces; with them removed it must be seven characters long.
        assertEquals(7, code.getText().toString().replace(" ", "").length());

        profile.requireView().findViewById(R.id.myText10).performClick();
        InviteCodeActivity enter = Robolectric.buildActivity(InviteCodeActivity.class, next(main, InviteCodeActivity.class)).setup().get();
        EditText input = enter.findViewById(R.id.codeInput);
        // A seven-letter code that must be refused: the wait below needs a showing dialog that
        // contains the OK text.
        input.setText("ZZZZZZZ");
        enter.findViewById(R.id.confirmButton).performClick();
        String ok = enter.getString(android.R.string.ok);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog(), ok));
        ProfileTest.clickText(ShadowDialog.getLatestDialog(), ok);
        // Dismissing the error clears the input, and with the field empty the confirm button must
        // be disabled.
        await(() -> input.getText().length() == 0);
        assertFalse(enter.findViewById(R.id.confirmButton).isEnabled());

        // The friend's code is entered in lower case, and confirm must become enabled for it.
        input.setText(friendCode.toLowerCase());
        assertTrue(enter.findViewById(R.id.confirmButton).isEnabled());
        enter.findViewById(R.id.confirmButton).performClick();
        // The friend's inviteCount reaching 1 on the server shows that this account's entry was
        // recorded against their code.
        await(() -> invited(friend) == 1);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views under the whole decor view whose text contains the
        // string, ignoring case, so a match is found wherever the button or message sits.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static int invited(String account) {
        // Checked failures from the API call become AssertionError, so the method can be called
        // inside await's Supplier.
        try {
            return ProfileTest.api("queryInviteInfo", account).getAsJsonObject("result").get("inviteCount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void inviteScreenShowsTheServersBonus() {
        MainActivity main = startApp();
        register("2025550176");
        ProfileTest.profile(main).requireView().findViewById(R.id.myText11).performClick();
        InviteFriendActivity<?> share = Robolectric.buildActivity(InviteFriendActivity.class, next(main, InviteFriendActivity.class)).setup().get();
        TextView code = share.findViewById(R.id.row_button);
        await(() -> code.getText().length() > 0);
        // The summary must be the inviteBonusSummary template filled with $0.50, the bonus amount
        // expected from the server.
        assertEquals(share.getString(R.string.inviteBonusSummary, "$0.50"), ((TextView) share.findViewById(R.id.summary_text)).getText().toString());
    }
}
