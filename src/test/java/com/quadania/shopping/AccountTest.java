/*
 * Robolectric tests cover account handling on the Homepage: registering, logging in and out,
 * editing the profile and changing the password. All of these go through the Register fragment
 * that the drawer opens, and one test covers SessionManager's parse of a stored profile. The stub
 * backend from setUp answers the form requests and records the URLs it receives. openForm must run
 * before field, type or error, since those read the current form's view. Tests then either click
 * the form's button and wait for a toast or a new Homepage, or call registerProcess and
 * profileProcess directly to check each input rule in order.
 */
package com.quadania.shopping;

import static com.quadania.Flow.drawer;
import static com.quadania.Flow.drawerRows;
import static com.quadania.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.Flow;
import com.quadania.home.Homepage;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by each test that opens the shop; openForm drives the drawer through it.
     */
    private Homepage home;
    /**
     * The Register fragment found by openForm; it is null until then, so the field helpers need
     * openForm first.
     */
    private Register form;
    /**
     * Its recorded requests let a test check which endpoint a form called.
     */
    private stub.Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Flow.backend();
    }

    private View field(int id) {
        return form.getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) field(id)).setText(text);
    }

    private CharSequence error(int id) {
        return ((EditText) field(id)).getError();
    }

    /** Drawer row -> the Register fragment the Homepage shows under the given title. */
    private void openForm(int row, String title) throws Exception {
        drawer(home, row);
        Host.settle(300);
        // Register fragments are tagged by their title, so the same class is found as either
        // "Login" or "Profile".
        form = (Register) home.getSupportFragmentManager().findFragmentByTag(title);
    }

    /** Submits the form; the Homepage the app opens on success, or null. */
    private Homepage submit() throws Exception {
        field(R.id.btn_register).performClick();
        // A null intent means no activity was started, for example when the server rejects the
        // form.
        Intent next = Host.nextStarted(8000);
        return next == null ? null : (Homepage) Host.open(next);
    }

    /** Register through the Register form; a taken email shows the server's message. */
    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        home = Flow.shop();
        openForm(1, "Login");
        // tvreglog switches the Login form to registration, which shows the phone field and
        // relabels the button.
        field(R.id.tvreglog).performClick();
        assertEquals(View.VISIBLE, field(R.id.et_phone).getVisibility());
        assertEquals("Register", ((TextView) field(R.id.btn_register)).getText().toString());
        type(R.id.et_email, Flow.EMAIL);
        type(R.id.et_phone, "9123456780");
        type(R.id.et_pwd, "secret123");
        field(R.id.btn_register).performClick();
        // Flow.EMAIL is already known to the stub backend, so registering it fails with the
        // server's message and clears the email field.
        Flow.await(() -> "Email id is already registered!".equals(toast()));
        assertEquals("", ((EditText) field(R.id.et_email)).getText().toString());

        type(R.id.et_email, "ravi@example.com");
        type(R.id.et_phone, "9123456780");
        type(R.id.et_pwd, "secret123");
        Homepage next = submit();
        assertEquals("Registration successful!", toast());
        // After success a new Homepage opens: its first drawer row shows the user's name, row 1
        // becomes Logout, and the stored session is 1.
        assertEquals(List.of("ravi", "Logout", "Orders", "Profile", "Contact us"), drawerRows(next));
        assertEquals(1, new SessionManager(next).getSession());
    }

    /** Login through the Login form; a wrong password shows the server's message. */
    @Test
    public void loginWithTheRightPasswordOnly() throws Exception {
        home = Flow.shop();
        openForm(1, "Login");
        // In login mode the phone field is hidden.
        assertEquals(View.GONE, field(R.id.et_phone).getVisibility());
        type(R.id.et_email, Flow.EMAIL);
        type(R.id.et_pwd, "wrongpass1");
        field(R.id.btn_register).performClick();
        Flow.await(() -> "Wrong password!".equals(toast()));

        type(R.id.et_email, Flow.EMAIL);
        type(R.id.et_pwd, Flow.PASSWORD);
        Homepage next = submit();
        assertEquals("Login successful!", toast());
        assertEquals(List.of("asha", "Logout", "Orders", "Profile", "Contact us"), drawerRows(next));
        // The stub records every request URL, so this shows the login went to the https login
        // endpoint.
        assertTrue(backend.requests.contains("https://www.acmegrocer.example/API/droid/login"));
    }

    /** Logout drops the cart and the user info. */
    @Test
    public void logoutClearsCartAndUser() throws Exception {
        Flow.loggedIn();
        SqliteCart cart = new SqliteCart(RuntimeEnvironment.getApplication());
        // A cart row is written before the shop opens, so logout has an item to drop.
        cart.addValues(new com.quadania.subcategory.SubCategoriesObject("1", "103", "Tomato", "", "", "10", "", "", "10"));
        cart.close();
        home = Flow.shop();
        assertEquals("Logout", drawerRows(home).get(1));
        // Drawer row 1 reads Logout when a user is logged in; clicking it logs out at once without
        // opening a form.
        drawer(home, 1);
        assertEquals("You have successfully logout!", toast());
        assertEquals(List.of("Guest", "Login", "Orders", "Profile", "Contact us"), drawerRows(home));
        SessionManager session = new SessionManager(home);
        assertEquals(0, session.getSession());
        assertEquals("", session.getUserId());
        // A total of 0.0, compared with zero tolerance, shows the cart table was emptied.
        assertEquals(0.0, new SqliteCart(home).getTotalPrice(), 0);
    }

    /** The profile form is filled from the server and SAVE updates it; guests are sent to login. */
    @Test
    public void profileShowsAndSavesTheUser() throws Exception {
        home = Flow.shop();
        // For a guest, Profile (row 3) and Orders (row 2) both answer with the login prompt
        // instead of opening.
        drawer(home, 3);
        assertEquals("Login to proceed!", toast());
        drawer(home, 2);
        assertEquals("Login to proceed!", toast());

        Flow.loggedIn();
        home = Flow.shop();
        openForm(3, "Profile");
        // The profile fields fill in only after the server answers, so the test waits for the
        // first name.
        Flow.await(() -> ((EditText) field(R.id.et_first_name)).getText().toString().equals("Asha"));
        assertEquals("Rao", ((EditText) field(R.id.et_last_name)).getText().toString());
        assertEquals("asha", ((EditText) field(R.id.et_user_name)).getText().toString());
        assertEquals(Flow.EMAIL, ((EditText) field(R.id.et_email)).getText().toString());
        assertEquals("SAVE", ((TextView) field(R.id.btn_register)).getText().toString());

        type(R.id.et_first_name, "Asha Devi");
        field(R.id.btn_register).performClick();
        Flow.await(() -> "Profile modified".equals(toast()));
        // A successful save also updates the first name kept by SessionManager.
        assertEquals("Asha Devi", new SessionManager(home).getUserFname());
    }

    /** The server checks the old password. */
    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        Flow.loggedIn();
        home = Flow.shop();
        openForm(3, "Profile");
        // In the Profile form, tvreglog reveals the new-password fields.
        field(R.id.tvreglog).performClick();
        assertEquals(View.VISIBLE, field(R.id.et_pwd_new).getVisibility());
        type(R.id.et_pwd, "notmypass");
        type(R.id.et_pwd_new, "newsecret1");
        type(R.id.et_pwd_new_again, "newsecret1");
        field(R.id.btn_register).performClick();
        Flow.await(() -> "Old password is wrong!".equals(toast()));

        type(R.id.et_pwd, Flow.PASSWORD);
        type(R.id.et_pwd_new, "newsecret1");
        type(R.id.et_pwd_new_again, "newsecret1");
        field(R.id.btn_register).performClick();
        Flow.await(() -> "Password changed successfully!".equals(toast()));
        // A successful change clears the old-password field.
        assertEquals("", ((EditText) field(R.id.et_pwd)).getText().toString());
    }

    /** Types each step's values into the fields, runs the check, and expects the step's error on its field. */
    private void checkSteps(String[][] steps, Runnable check, int... fields) {
        // Columns 0 to 2 of a step go into the fields in the given order. Column 3 is the resource
        // name of the field expected to carry the error, and column 4 is that error.
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) type(fields[i], step[i]);
            check.run();
            // getIdentifier turns a name such as "et_phone" into its id at run time.
            int id = form.getResources().getIdentifier(step[3], "id", form.getActivity().getPackageName());
            assertEquals(step[4], String.valueOf(error(id)));
        }
    }

    /** registerProcess: each check in order puts its error on its field and sends nothing. */
    @Test
    public void registerChecksInOrder() throws Exception {
        home = Flow.shop();
        openForm(1, "Login");
        field(R.id.tvreglog).performClick();
        String[][] steps = {
                {"", "", "", "et_email", "Enter mail id!"},
                {"asha@", "", "", "et_email", "Email is not valid!"},
                {"a@b.in", "", "", "et_phone", "Enter mobile number!"},
                {"a@b.in", "12345", "", "et_phone", "Enter 10 digit mobile number!"},
                {"a@b.in", "1234567890", "short", "et_pwd", "Password must have minimum 8 characters"}};
        // registerProcess is called directly rather than through a click. Each step fails at the
        // first bad field: with "12345" the phone fails before the empty password is ever checked.
        checkSteps(steps, form::registerProcess, R.id.et_email, R.id.et_phone, R.id.et_pwd);
        // No activity was started, so no step got past the checks.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** profileProcess: profile checks, then password checks, each in order. */
    @Test
    public void profileAndPasswordChecksInOrder() throws Exception {
        Flow.loggedIn();
        home = Flow.shop();
        openForm(3, "Profile");
        // Lets the server's fill of the profile land before the fields are edited, so the fill
        // cannot overwrite typed values.
        Host.settle(1500);
        type(R.id.et_first_name, "");
        form.profileProcess();
        assertEquals("Enter first name!", String.valueOf(error(R.id.et_first_name)));
        type(R.id.et_first_name, "Asha");
        type(R.id.et_email, "");
        form.profileProcess();
        assertEquals("Enter mail id!", String.valueOf(error(R.id.et_email)));
        type(R.id.et_email, "asha.example.com");
        form.profileProcess();
        assertEquals("Enter is not valid!", String.valueOf(error(R.id.et_email)));

        field(R.id.tvreglog).performClick();
        // The old password is checked first, then the new one, then its repeat. Only once all
        // three reach 8 characters is the match checked, as with newsecret against othersecret.
        String[][] steps = {
                {"", "", "", "et_pwd", "Enter password!"},
                {"short", "", "", "et_pwd", "Password minimum length is 8!"},
                {"oldsecret", "short", "", "et_pwd_new", "Password minimum length is 8!"},
                {"oldsecret", "newsecret", "short", "et_pwd_new_again", "Password minimum length is 8!"},
                {"oldsecret", "newsecret", "othersecret", "et_pwd_new_again", "Password doesn't match!"}};
        checkSteps(steps, form::profileProcess, R.id.et_pwd, R.id.et_pwd_new, R.id.et_pwd_new_again);
    }

    /** saveUserProfile: username before Username, last name only with a first name, user_id required. */
    @Test
    public void savedProfileFieldRules() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        // Worked case: with both keys present, "low" from username wins; with no first_name,
        // last_name "L" is not kept.
        s.saveUserProfile("{\"user_id\":\"3\",\"username\":\"low\",\"Username\":\"Up\",\"email\":\"e@x.in\",\"last_name\":\"L\"}");
        assertEquals("low", s.getUserDisplayName());
        assertEquals("", s.getUserLname());
        // With only Username present the display name is "Up", and with first_name "F" the last
        // name "L" is kept.
        s.saveUserProfile("{\"user_id\":\"4\",\"Username\":\"Up\",\"email\":\"f@x.in\",\"first_name\":\"F\",\"last_name\":\"L\"}");
        assertEquals("Up", s.getUserDisplayName());
        assertEquals("L", s.getUserLname());
        s.saveUserProfile("{\"email\":\"g@x.in\",\"username\":\"none\"}");
        assertEquals("4", s.getUserId());
        assertEquals("f@x.in", s.getUserEmail());
        assertTrue(s.getUserProfile().contains("g@x.in"));
    }
}
