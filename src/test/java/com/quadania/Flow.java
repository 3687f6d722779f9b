package com.quadania;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.home.Homepage;
import com.quadania.shopping.R;
import com.quadania.update.HomeActivity;
import com.quadania.util.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import stub.Backend;

/** Test helpers: the ways a user reaches the screens, and finding views on them. */
public final class Flow {
    public static final String EMAIL = "asha@example.com", PASSWORD = "password1";

    private Flow() {
    }

    /** The hub, as the splash opens it. */
    public static HomeActivity hub() throws Exception {
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("flag", true));
    }

    /** Hub -> "Shop": the Homepage, once its categories have arrived. */
    public static Homepage shop() throws Exception {
        HomeActivity hub = hub();
        Homepage home = (Homepage) clickOpens(hub, hub.findViewById(R.id.btn_shop));
        RecyclerView grid = find(home, R.id.recycler_view);
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000));
        return home;
    }

    /** Clicks the view and opens the activity that the click started. */
    public static Activity clickOpens(Activity from, View view) throws Exception {
        assertTrue(view.performClick());
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = Host.nextStarted(5000);
        assertNotNull("nothing was started", next);
        return Host.open(next);
    }

    /** The known user's session, as a login leaves it. */
    public static void loggedIn() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setSession(1);
        s.saveUserProfile("{\"user_id\":\"7\",\"username\":\"asha\",\"email\":\"" + EMAIL
                + "\",\"first_name\":\"Asha\",\"last_name\":\"Rao\"}");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    /** The text of the latest toast, also of one that shows its own view (Custom_Toast). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a row of the Homepage drawer, as a tap on it. */
    public static void drawer(Homepage home, int row) {
        android.widget.ListView list = find(home, R.id.navdrawer);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The drawer rows, without the footer. */
    public static List<String> drawerRows(Homepage home) {
        android.widget.ListView list = find(home, R.id.navdrawer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every view of the type under the root, shown or not. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The row of a list whose product name is the given one. */
    public static View row(View root, String name) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getId() == R.id.product_name && t.getText().toString().equals(name)) return (View) t.getParent().getParent();
        }
        throw new AssertionError("no row " + name);
    }

    /** Waits until the condition holds, failing after ten seconds. */
    public static void await(java.util.function.BooleanSupplier condition) {
        assertTrue("timed out", Host.waitFor(condition, 10000));
    }

    /** Forgets the activities started so far. */
    public static void drain() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null || app.getNextStartedActivityForResult() != null) {
            // drop it
        }
    }

    /** Lets the answers of requests in flight arrive. */
    public static void settle() {
        Host.settle(1500);
    }

    /** Pauses and resumes the activity, as when a screen above it closes. */
    public static void resume(Activity a) {
        Host.controller(a).pause().resume();
    }

    private static String onlinePort;

    /** The backend stand-in with fresh data, and the app's requests pointed at it again after offline(). */
    public static Backend backend() throws Exception {
        Backend backend = Host.prepare();
        if (onlinePort == null) onlinePort = System.getProperty("http.proxyPort");
        proxyPort(onlinePort);
        return backend;
    }

    /** Points the app's requests at a port where nothing listens, as with no network. */
    public static void offline() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            proxyPort("" + closed.getLocalPort());
        }
    }

    private static void proxyPort(String port) {
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
    }
}
