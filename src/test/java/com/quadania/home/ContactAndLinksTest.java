/*
 * Robolectric tests drive the Contact Us screen and the outbound links from a started shop
 * Homepage, against a stub backend that Flow.backend() prepares. The contact tests reach
 * Contact_Us through drawer row 4 and the activity that row starts. They fill its five fields in
 * form order, then check either the submission the backend stored or the error on the first
 * failing field. The link test reads the ACTION_VIEW intents that the Homepage and the Login form
 * start for the social icons and the Terms link.
 */
package com.quadania.home;

import static com.quadania.Flow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quadania.Flow;
import com.quadania.api.ApiList;
import com.quadania.shopping.R;
import com.quadania.shopping.Register;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContactAndLinksTest {
    /**
     * Field ids in form order; both fill and the failing-field index in the check steps depend on
     * this order.
     */
    private static final int[] FIELDS = {R.id.et_first_name, R.id.et_email, R.id.et_phone, R.id.et_city, R.id.et_msg};

    private static Contact_Us openContact(Homepage home) throws Exception {
        // Drawer row 4 is Contact us; the screen is taken from the next activity the drawer
        // starts.
        Flow.drawer(home, 4);
        return Host.open(Host.nextStarted(5000));
    }

    private static void fill(Contact_Us contact, String... values) {
        // The values are matched to fields by position, so the caller must pass at least one value
        // per field.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) find(contact, FIELDS[i])).setText(values[i]);
    }

    /** A valid form goes to the https contact URL; the server's message shows and the screen closes. */
    @Test
    public void contactFormIsSent() throws Exception {
        Backend backend = Flow.backend();
        Contact_Us contact = openContact(Flow.shop());
        fill(contact, "Asha", "asha@example.com", "9876543210", "Pune", "Please deliver before 9");
        find(contact, R.id.btn_register).performClick();
        Flow.await(contact::isFinishing);
        assertEquals("Thank you for contacting us. We will get back to you soon.", Flow.toast());
        // The stub backend keeps submissions under "contacts"; entry 0 is the form just sent.
        JSONObject kept = backend.data.getJSONArray("contacts").getJSONObject(0);
        assertEquals("Please deliver before 9", kept.getString("message"));
    }

    /** The first failing field, in form order, gets the focus and its error; nothing is sent. */
    @Test
    public void contactChecksInFormOrder() throws Exception {
        Flow.backend();
        Contact_Us contact = openContact(Flow.shop());
        // Each step holds the five field values, the index into FIELDS of the field expected to
        // fail, and its error. For example, "98765" has five digits, so the phone field at index 2
        // gets the ten-digit error even though city and message are also empty.
        String[][] steps = {
                {"", "", "", "", "", "0", "Enter user name !"},
                {"Asha", "", "", "", "", "1", "Enter mail id!"},
                {"Asha", "asha@", "", "", "", "1", "Email is not valid!"},
                {"Asha", "a@b.in", "98765", "", "", "2", "Enter 10 digit mobile number!"},
                {"Asha", "a@b.in", "9876543210", "", "", "3", "Enter City !"},
                {"Asha", "a@b.in", "9876543210", "Pune", "", "4", "Enter Message !"}};
        for (String[] step : steps) {
            fill(contact, step[0], step[1], step[2], step[3], step[4]);
            find(contact, R.id.btn_register).performClick();
            EditText failing = find(contact, FIELDS[Integer.parseInt(step[5])]);
            assertEquals(step[6], String.valueOf(failing.getError()));
            assertTrue(failing.hasFocus());
        }
        // Giving any request time to complete before checking that the screen is still open shows
        // that no step submitted the form.
        Host.settle(500);
        assertFalse(contact.isFinishing());
    }

    /** The drawer's social icons and the Terms & Conditions link open their pages. */
    @Test
    public void linksOpenTheirPages() throws Exception {
        Flow.backend();
        Homepage home = Flow.shop();
        ListView drawer = find(home, R.id.navdrawer);
        // Position 5 comes after the five drawer rows and yields the footer view that carries the
        // social icons.
        View footer = drawer.getAdapter().getView(5, null, drawer);
        int[] icons = {R.id.iv_fb, R.id.iv_twitter, R.id.iv_instagram};
        String[] urls = {ApiList.facebook, ApiList.twitter, ApiList.instagram};
        for (int i = 0; i < icons.length; i++) {
            footer.findViewById(icons[i]).performClick();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(urls[i], page.getDataString());
        }
        // Drawer row 1 opens the Register fragment tagged "Login", which carries the Terms &
        // Conditions link.
        Flow.drawer(home, 1);
        Host.settle(200);
        Register form = (Register) home.getSupportFragmentManager().findFragmentByTag("Login");
        form.getView().findViewById(R.id.tc).performClick();
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(ApiList.Tc, terms.getDataString());
    }
}
