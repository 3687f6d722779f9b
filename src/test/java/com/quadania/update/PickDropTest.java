/*
 * Drives the pick and drop screens end to end under Robolectric against the backend that
 * Flow.backend returns. It covers logging in and out from Book now through Homepage, adding,
 * editing and picking addresses with Main2Activity and AddressActivity, listing orders and their
 * details, and the offline error path. Each screen is opened from the intent the previous one
 * started. Results are passed back by hand with receiveResult, because Robolectric does not route
 * them between activities itself. The backend's requests list shows which URLs the app called.
 */
package com.quadania.update;

import static com.quadania.Flow.find;
import static com.quadania.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hardik.floatinglabel.FloatingLabelView;
import com.quadania.Flow;
import com.quadania.home.Homepage;
import com.quadania.shopping.R;
import com.quadania.shopping.Register;
import com.quadania.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PickDropTest {

    /**
     * Assigned before each test so a test can read the URLs the app requested.
     */
    private stub.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Flow.backend();
    }

    /** Hub -> "Book now". */
    private static BookNowActivity bookNow() throws Exception {
        // The cast expects btn_book_now to start BookNowActivity; any other activity gives a
        // ClassCastException.
        HomeActivity hub = Flow.hub();
        return (BookNowActivity) Flow.clickOpens(hub, hub.findViewById(R.id.btn_book_now));
    }

    private static void awaitRows(ListView list, int rows) {
        // Waits until the adapter reports exactly rows items and the ListView has laid out that
        // many child views, so getChildAt(i) returns a view for each i below rows.
        Flow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    /** A guest logs in through the Homepage; Book now comes back logged in; Logout logs out. */
    @Test
    public void loginAndLogoutThroughTheHomepage() throws Exception {
        BookNowActivity book = bookNow();
        // A guest has no address button: btn_address stays GONE until login.
        assertEquals(View.GONE, find(book, R.id.btn_address).getVisibility());
        Homepage home = (Homepage) Flow.clickOpens(book, find(book, R.id.btn_login));
        // Host.settle is given 200 before the lookup, because the Login fragment can only be found
        // by its tag once it has been attached.
        Host.settle(200);
        Register form = (Register) home.getSupportFragmentManager().findFragmentByTag("Login");
        ((EditText) form.getView().findViewById(R.id.et_email)).setText(Flow.EMAIL);
        ((EditText) form.getView().findViewById(R.id.et_pwd)).setText(Flow.PASSWORD);
        form.getView().findViewById(R.id.btn_register).performClick();
        Intent back = Host.nextStarted(8000);
        assertEquals(BookNowActivity.class.getName(), back.getComponent().getClassName());
        // REORDER_TO_FRONT asks for the existing BookNowActivity to come forward rather than a new
        // one, which is why the same instance receives this intent below.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(home.isFinishing());

        ActivityController<BookNowActivity> controller = Host.controller(book);
        // Pause, newIntent and resume replay what Android does for a reordered activity, so the
        // screen takes the new login state from the intent.
        controller.pause().newIntent(back).resume();
        assertEquals("Login successful!", Flow.toast());
        assertEquals("Logout", text(book, R.id.btn_login));
        assertEquals(View.VISIBLE, find(book, R.id.btn_address).getVisibility());

        // While logged in, the same button opens Homepage to log out; the toast and a session
        // value of 0 show that the logout took effect.
        Homepage logout = (Homepage) Flow.clickOpens(book, find(book, R.id.btn_login));
        assertEquals("You have successfully logout!", Flow.toast());
        assertEquals(0, new SessionManager(logout).getSession());
        // On the logout screen, btn_checkout is expected to finish Homepage.
        find(logout, R.id.btn_checkout).performClick();
        assertTrue(logout.isFinishing());
        // A pause and resume alone, with no new intent, must switch the button back to Login, so
        // the screen rereads the session on resume.
        controller.pause().resume();
        assertEquals("Login", text(book, R.id.btn_login));
    }

    /**
     * Sets the four address fields; an empty string leaves a field blank, which the validation
     * step below uses for the house.
     */
    private static void fill(Activity a, String name, String house, String street, String city) {
        ((FloatingLabelView) find(a, R.id.name)).setText(name);
        ((FloatingLabelView) find(a, R.id.house)).setText(house);
        ((FloatingLabelView) find(a, R.id.street)).setText(street);
        ((FloatingLabelView) find(a, R.id.city)).setText(city);
    }

    /** Submits the address form and hands its result back to the address book. */
    private static void submit(Main2Activity book, IntentForResult started, AddressActivity form) {
        // Submitting must finish the form. Its result code and data are then handed to the address
        // book under the request that opened the form.
        find(form, R.id.submit).performClick();
        Flow.await(form::isFinishing);
        shadowOf(book).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** The address book lists, adds and edits addresses; a picked one shows on Book now. */
    @Test
    public void addressBookAddEditAndPick() throws Exception {
        Flow.loggedIn();
        BookNowActivity bookNow = bookNow();
        find(bookNow, R.id.btn_address).performClick();
        // btn_address starts the address book for a result; the recorded request is kept so the
        // pick can be returned to Book now later.
        IntentForResult pick = shadowOf(bookNow).getNextStartedActivityForResult();
        Main2Activity book = Host.open(pick.intent);
        ListView list = find(book, R.id.listview);
        // The backend data gives this user two addresses before anything is added.
        awaitRows(list, 2);
        View home = list.getChildAt(0);
        assertEquals("Home", ((TextView) home.findViewById(R.id.address1)).getText().toString());
        // House, street and city are joined with a space and a newline, giving three lines: "12
        // Lake Road \nKoregaon Park \nPune".
        assertEquals("12 Lake Road \nKoregaon Park \nPune", ((TextView) home.findViewById(R.id.address)).getText().toString());

        find(book, R.id.addMore).performClick();
        IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
        AddressActivity form = Host.open(add.intent);
        // The house is left empty, so submit must refuse with a toast and the form stays open for
        // the second fill.
        fill(form, "Gym", "", "MG Road", "Pune");
        find(form, R.id.submit).performClick();
        assertEquals("Fill All The Information", ShadowToast.getTextOfLatestToast());
        fill(form, "Gym", "Plot 9", "MG Road", "Pune");
        submit(book, add, form);
        awaitRows(list, 3);
        // Adding posts to add_address.php on one host, and the list is reloaded from addresses.php
        // on another; both URLs must appear in the log.
        assertTrue(backend.requests.contains("https://shop.example/p_d/add_address.php"));
        assertTrue(backend.requests.contains("https://api.example/p_d/addresses.php"));

        list.getChildAt(0).findViewById(R.id.edit).performClick();
        IntentForResult edit = shadowOf(book).getNextStartedActivityForResult();
        // The edit extras keep the trailing space seen in the row text; the house is under the key
        // houes.
        assertEquals("12 Lake Road ", edit.intent.getStringExtra("houes"));
        assertEquals("Koregaon Park ", edit.intent.getStringExtra("street"));
        assertEquals("Pune", edit.intent.getStringExtra("city"));
        form = Host.open(edit.intent);
        // A form opened with extras is in edit mode: the button reads Update and the name is
        // filled in from the row.
        assertEquals("Update", text(form, R.id.submit));
        assertEquals("Home", ((FloatingLabelView) find(form, R.id.name)).getText().toString());
        ((FloatingLabelView) find(form, R.id.house)).setText("14 Lake Road");
        submit(book, edit, form);
        // Only the house changed, so the test waits for row 0's address to start with the new
        // house.
        Flow.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString()
                .startsWith("14 Lake Road"));

        // Position 2 is the Gym address just added; clicking it picks that address, and the
        // address book finishes with a result.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(book.isFinishing());
        // Handing that result to Book now under the original pick request fills in its address
        // type and address.
        shadowOf(bookNow).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("Gym", text(bookNow, R.id.tv_address_type));
        assertEquals("Plot 9 \nMG Road \nPune", text(bookNow, R.id.tv_address));
    }

    /** The user's pick & drop orders, each one's details ("Not Available" without a distance), dialing. */
    @Test
    public void ordersAndTheirDetails() throws Exception {
        Flow.loggedIn();
        BookNowActivity bookNow = bookNow();
        ListView orders = find(bookNow, R.id.lv_orders);
        awaitRows(orders, 2);
        // A row reads its 1-based number, the item, then the invoice; for row 0 that gives "1.
        // Documents\nInvoice No.PD-301".
        assertEquals("1.  Documents\nInvoice No.PD-301", ((TextView) orders.getChildAt(0)).getText().toString());
        orders.performItemClick(orders.getChildAt(1), 1, 1);
        Intent open = shadowOf(bookNow).getNextStartedActivity();
        // Clicking row 1 passes that order's id, 302, as the orderid extra.
        assertEquals(302, open.getIntExtra("orderid", -1));
        OrderItemInformationActivity info = Host.open(open);
        // The texts are checked only after mainlayout turns visible, which the test takes as the
        // sign that loading has finished.
        Flow.await(() -> find(info, R.id.mainlayout).getVisibility() == View.VISIBLE);
        assertEquals("PD-302", text(info, R.id.id));
        assertEquals("Baner Road, Pune", text(info, R.id.pick));
        assertEquals("Camp, Pune", text(info, R.id.drop));
        assertEquals("Laptop bag", text(info, R.id.name));
        assertEquals("150", text(info, R.id.fare));
        assertEquals("On the way", text(info, R.id.status));
        // Order 302 has no distance, so it shows Not Available.
        assertEquals("Not Available", text(info, R.id.distance));
        find(info, R.id.call).performClick();
        // The call button dials rather than places the call: the intent is ACTION_DIAL with a tel:
        // URI.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+910000000000", dial.getDataString());

        // Order 301 is opened directly by id to cover the other case, where a distance is present
        // and shows as 8.2 km.
        OrderItemInformationActivity first = Host.open(new Intent(bookNow, OrderItemInformationActivity.class)
                .putExtra("orderid", 301));
        Flow.await(() -> text(first, R.id.distance).equals("8.2 km"));
    }

    /** With no network the address book ends its progress dialog and says so. */
    @Test
    public void addressBookWithoutNetworkSaysSo() throws Exception {
        Flow.loggedIn();
        // The network is cut before the address book opens, so its first load fails.
        Flow.offline();
        Main2Activity book = Host.open(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
        Flow.await(() -> !book.progDialog.isShowing());
        // The toast is expected to start with the class name of Volley's NoConnectionError, as
        // that exception's toString gives.
        assertTrue(Flow.toast().startsWith("com.android.volley.NoConnectionError"));
    }
}
