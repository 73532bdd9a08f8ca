/*
 * Tests contact sync and the cloud contacts screens against an in-memory contacts provider and the
 * local server. PhoneBook stands in for the contacts authority: phone inserts rows into it, and
 * each insert notifies the contacts URI. Robolectric only records service starts, so runSync runs
 * ContactSyncService by hand and reuses one controller for later starts. The main test goes
 * through local sync, cloud add, edit, join, import and delete, feeding each child activity's
 * result back to its parent with receiveResult. Other tests cover an upload missed while offline,
 * an interrupted permission request and country-code handling.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import permission.PermissionRequester;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.been.AccountInfo;
import tel.pingme.been.CloudContactVO;
import tel.pingme.greendao.entry.CloudContact;
import tel.pingme.greendao.manager.UserSettingsManager;
import tel.pingme.service.ContactSyncService;
import tel.pingme.ui.activity.AddContactActivityPingMe;
import tel.pingme.ui.activity.AddToExistCloudActivity;
import tel.pingme.ui.activity.ContactActivity;
import tel.pingme.ui.activity.EditContactActivityPingMe;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.UploadCloudActivity;

/** The phone's contacts synced by ContactSyncService, and the cloud contacts screens. */
public class ContactsTest extends JobTest {

    /** The phone's contacts provider: phone rows put in with insert, read back under any projection. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Rows live only in this provider instance, in insertion order, and are never changed or
         * removed.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null projection falls back to one data1 column.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"data1"});
            // Only Phone.CONTENT_URI returns rows; any other URI gets an empty cursor with the
            // requested columns.
            for (ContentValues row : uri.equals(Phone.CONTENT_URI) ? rows : new ArrayList<ContentValues>()) {
                Object[] values = new Object[cursor.getColumnCount()];
                // A requested column missing from a row comes out as null.
                for (int i = 0; i < values.length; i++) values[i] = row.get(cursor.getColumnName(i));
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Notifies Contacts.CONTENT_URI rather than the inserted URI, so observers of the
            // contacts table hear about every phone added.
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            // The id is the new row count, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is ever updated or deleted; both methods report zero rows.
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

    private static void phone(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        // The contact id comes from the name's hash, so two calls with the same name share an id.
        v.put(Phone.CONTACT_ID, name.hashCode());
        // The name must be non-empty, since substring(0, 1) throws on an empty string.
        v.put("phonebook_label", name.substring(0, 1));
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    /** Runs the ContactSyncService the app started last (Robolectric records a start without running it). */
    private static ServiceController<ContactSyncService> runSync(ServiceController<ContactSyncService> running) {
        // Every started service is drained from the queue; starts of other services are dropped
        // while looking for ContactSyncService.
        Application app = RuntimeEnvironment.getApplication();
        Intent started = await(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(ContactSyncService.class.getName())) return i;
            }
            return null;
        });
        // The service is created only on the first call; a passed controller just gets another
        // start, with flags 0 and start id 1 each time.
        return (running != null ? running : Robolectric.buildService(ContactSyncService.class, started).create()).startCommand(0, 1);
    }

    static View find(View root, String text) {
        // contentEquals requires the whole text to match, so Dan does not match a row showing
        // Dana; visibility is not checked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void clickInDialog(int text) {
        String label = RuntimeEnvironment.getApplication().getString(text);
        // Waits for the newest dialog to contain the label, then clicks the same text in it.
        await(() -> ShadowDialog.getLatestDialog() != null
            && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    private static int count(Activity a, int recycler) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(recycler)).getAdapter();
        // Gives 0 while the list has no adapter yet, so waits on the count simply keep polling.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list row (shown, or bound through the list's adapter as it would be shown) at a position. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) return shown.itemView;
        // Unchecked cast of the wildcard adapter, so that createViewHolder and bindViewHolder
        // accept the holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The view in the cloud contacts list showing the text, or null. */
    private static View shown(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.cloudRecycler);
        // Every adapter position is checked, including rows the list has not laid out, through
        // row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = find(row(list, i), text);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void phoneContactsSyncAndCloudContacts() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the app starts, so the sync can read the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneBook under the contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Three numbers written with different punctuation; the server later holds three entries
        // for them.
        phone("Ann", "+1 202-555-0101");
        phone("Bob", "+1 (202) 555-0102");
        phone("Cat", "+1 202 555 0103");

        startApp();
        // The first sync runs right after start; its controller is kept for the run after the
        // upload grant.
        ServiceController<ContactSyncService> sync = runSync(null);
        // register returns the callpin that keys the server's address book.
        String callpin = register("2025550100");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the cached handshake enables phone contacts before opening the contacts
        // screen.
        await(() -> PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().getEnablePhoneContacts());

        TabLayout tabs = main.findViewById(R.id.tabBar);
        tabs.getTabAt(0).select();
        // Idling after selecting the tab lets its views come up before the L0 view inside v2 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.v2).findViewById(R.id.L0).performClick();
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, next(main, ContactActivity.class)).setup().get();
        // The grant button only appears once the screen has loaded.
        await(() -> contacts.findViewById(R.id.grantUploadButton) != null);
        contacts.findViewById(R.id.grantUploadButton).performClick();
        // Granting upload starts the service again, and the same controller runs that start.
        runSync(sync);
        await(() -> count(contacts, R.id.localRecycler) >= 3);
        // The server address book must reach exactly three entries, one per phone contact.
        await(() -> server.addressBook(callpin).size() == 3);

        contacts.findViewById(R.id.cloudTab).performClick();
        contacts.findViewById(R.id.openMenuButton).performClick();
        contacts.findViewById(R.id.addContactButton).performClick();
        clickInDialog(R.string.add_cloud_confirm);
        Intent toAdd = next(contacts, AddContactActivityPingMe.class);
        Activity add = Robolectric.buildActivity(AddContactActivityPingMe.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.nameEdit)).setText("Dan");
        add.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with a name but no phone shows the formatted phone-number hint as a toast and
        // leaves the screen open.
        assertEquals(String.format(app.getString(R.string.input_hint_format), app.getString(R.string.phone_number)), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ViewGroup rows = add.findViewById(R.id.phoneContainer);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_phone)).setText("2025550104");
        // The add button on the first phone row appends the second row filled below.
        rows.getChildAt(0).findViewById(R.id.add).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_phone)).setText("2025550105");
        add.findViewById(R.id.saveButton).performClick();
        await(add::isFinishing);
        // The result is handed back to the contacts screen by hand with the add screen's result
        // code, so it reloads.
        shadowOf(contacts).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        await(() -> shown(contacts, "Dan"));

        // A long click on the contact opens a dialog whose fb entry is expected to start the edit
        // screen.
        shown(contacts, "Dan").performLongClick();
        clickInDialog(R.string.fb);
        Intent toEdit = next(contacts, EditContactActivityPingMe.class);
        EditContactActivityPingMe edit = Robolectric.buildActivity(EditContactActivityPingMe.class, toEdit).setup().get();
        edit.getBinding().etName.setText("Dana");
        edit.getBinding().btnSave.performClick();
        await(edit::isFinishing);
        shadowOf(contacts).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        // The rename passes when Dana shows and no row's text equals Dan exactly.
        await(() -> shown(contacts, "Dana") != null && shown(contacts, "Dan") == null);

        // Opens the pick screen directly with an account for 12025550106, to join that number to
        // an existing cloud contact.
        Intent pick = new Intent(app, AddToExistCloudActivity.class).putExtra(AddToExistCloudActivity.ARG_ACCOUNT_INFO, new AccountInfo("12025550106", "1"));
        AddToExistCloudActivity exist = Robolectric.buildActivity(AddToExistCloudActivity.class, pick).setup().get();
        // The await returns Dana's view from the first row once the list has items, and that view
        // is clicked.
        await(() -> exist.getBinding().recyclerView.getAdapter().getItemCount() > 0 ? find(row(exist.getBinding().recyclerView, 0), "Dana") : null).performClick();
        Intent toJoin = next(exist, EditContactActivityPingMe.class);
        EditContactActivityPingMe join = Robolectric.buildActivity(EditContactActivityPingMe.class, toJoin).setup().get();
        // The join screen shows three phone rows: Dana's two numbers plus the joined one.
        assertEquals(3, join.getBinding().llPhones.getChildCount());
        join.getBinding().btnSave.performClick();
        await(join::isFinishing);
        shadowOf(exist).receiveResult(toJoin, shadowOf(join).getResultCode(), null);
        // The pick screen finishes once it gets the join screen's result.
        assertTrue(exist.isFinishing());

        // Registers a labelled PermissionInfo for READ_CONTACTS with the package manager before
        // the import screen opens.
        PermissionInfo readContacts = new PermissionInfo();
        readContacts.name = Manifest.permission.READ_CONTACTS;
        readContacts.nonLocalizedLabel = "contacts";
        shadowOf(app.getPackageManager()).addPermissionInfo(readContacts);
        contacts.findViewById(R.id.openMenuButton).performClick();
        contacts.findViewById(R.id.importContactsButton).performClick();
        Intent toUpload = next(contacts, UploadCloudActivity.class);
        UploadCloudActivity upload = Robolectric.buildActivity(UploadCloudActivity.class, toUpload).setup().get();
        await(() -> upload.getBinding().recyclerView.getAdapter().getItemCount() >= 3);
        // The select toggle marks the phone contacts before upload.
        upload.getBinding().selectToggle.performClick();
        upload.getBinding().uploadButton.performClick();
        await(upload::isFinishing);
        shadowOf(contacts).receiveResult(toUpload, shadowOf(upload).getResultCode(), null);
        await(() -> shown(contacts, "Ann") != null && shown(contacts, "Bob") != null && shown(contacts, "Cat") != null);
        shown(contacts, "Dana").performClick();
        // Clicking Dana must bring the joined number into view, written with a leading plus.
        await(() -> shown(contacts, "+12025550106"));

        shown(contacts, "Bob").performLongClick();
        // The b1 text is pressed in two dialogs in a row before Bob is removed; Ann must remain.
        clickInDialog(R.string.b1);
        clickInDialog(R.string.b1);
        await(() -> shown(contacts, "Bob") == null);
        assertNotNull(shown(contacts, "Ann"));
    }

    @Test
    public void contactAddedWhileUploadFailsReachesServerLater() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        phone("Ann", "+1 202-555-0101");
        startApp();
        ServiceController<ContactSyncService> sync = runSync(null);
        String callpin = register("2025550110");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().getEnablePhoneContacts());
        // Upload consent is set directly, and a new start with id 2 runs the sync again.
        UserSettingsManager.Companion.setUserAgreeUploadContact(true);
        sync.startCommand(0, 2);
        await(() -> server.addressBook(callpin).contains("12025550101"));

        // The current network info is kept so it can be restored after the offline stretch.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        phone("Bob", "+1 202-555-0102");
        // Bob reaches the local contact store while there is no network.
        await(() -> PingMeApplication.mApp.contactManager.getAll().size() == 2);
        // A one-second pause before the network returns.
        Thread.sleep(1000);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Adding Cat after the network returns triggers another sync, and Bob, missed while
        // offline, must reach the server too.
        phone("Cat", "+1 202-555-0103");
        await(() -> server.addressBook(callpin).contains("12025550103"));
        assertTrue(server.addressBook(callpin).contains("12025550102"));
    }

    @Test
    public void interruptedContactsRequestIsNotGranted() {
        MainActivity main = startApp();
        List<Boolean> allGranted = new ArrayList<>();
        // Records the all-granted flag each time the request's callback runs.
        PermissionRequester.with(main).permission(Manifest.permission.READ_CONTACTS)
            .request((all, granted, denied) -> { allGranted.add(all); return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        // Empty permission and result arrays, as when the request is interrupted, are delivered to
        // the fragment tagged permission.
        main.getSupportFragmentManager().findFragmentByTag("permission").onRequestPermissionsResult(0x5A, new String[0], new int[0]);
        // The callback must run exactly once, reporting that not all permissions were granted.
        assertEquals(List.of(false), allGranted);
    }

    @Test
    public void localNumberStartingWithItsCountryCodeGetsTheCode() {
        startApp();
        register("2025550100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivityPingMe.class)
            .putExtra("start_mode", AddContactActivityPingMe.MODE_CREATE_NEW_CONTACT);
        Activity add = Robolectric.buildActivity(AddContactActivityPingMe.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.nameEdit)).setText("Eva");
        // The first phone row gets country code +7 and a number that itself starts with 7.
        View row = ((ViewGroup) add.findViewById(R.id.phoneContainer)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_country_code)).setText("+7");
        ((EditText) row.findViewById(R.id.et_phone)).setText("7012345678");
        add.findViewById(R.id.saveButton).performClick();
        await(add::isFinishing);
        CloudContactVO saved = PingMeApplication.mApp.domain.getCloudAddressBook("", "").blockingFirst().getAddressBookList().get(0);
        // The saved phone keeps both sevens, +7 plus 7012345678, so the code is not dropped even
        // though the number begins with the same digit.
        assertEquals("+77012345678", saved.getPhoneList().get(0).getPhone());
        // Builds a CloudContact from the saved entry so that the edit screen, in start mode 1,
        // opens on it.
        CloudContact contact = new CloudContact();
        contact.set_id(saved.get_id());
        contact.setName(saved.getName());
        contact.setPhoneList(saved.getPhoneList());
        Intent toEdit = new Intent(RuntimeEnvironment.getApplication(), EditContactActivityPingMe.class)
            .putExtra("start_mode", 1).putExtra("key_cloud_contact_id", contact);
        EditContactActivityPingMe edit = Robolectric.buildActivity(EditContactActivityPingMe.class, toEdit).setup().get();
        edit.getBinding().btnSave.performClick();
        await(edit::isFinishing);
        // Saving the unchanged contact must leave the stored phone as it was.
        assertEquals("+77012345678", PingMeApplication.mApp.domain.getCloudAddressBook("", "").blockingFirst()
            .getAddressBookList().get(0).getPhoneList().get(0).getPhone());
    }
}
