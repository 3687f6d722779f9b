/*
 * Drives checkout as a user would under Robolectric. Each test seeds the local SQLite cart and,
 * for most, a logged-in session. It then reaches the Homepage through the hub and taps checkout to
 * open CheckOutTotal, then CheckOutAddress and the payment screens. The backend's data is fresh
 * per test; it answers promo, order and order-list requests, and its recorded orders are read back
 * to check what was sent. Assertions compare the texts the screens show, so the arithmetic behind
 * each expected total is traced beside it.
 */
package com.quadania.checkout;

import static com.quadania.Flow.find;
import static com.quadania.Flow.row;
import static com.quadania.Flow.text;
import static com.quadania.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.Flow;
import com.quadania.home.Homepage;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;
import com.quadania.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Locale;

import host.Host;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * price is the listed price and sale the one cart subtotals add: Apple counts 99 and Cheddar
     * 225.
     */
    static final SubCategoriesObject APPLE = product("101", "Apple", "120", "99");
    static final SubCategoriesObject BANANA = product("102", "Banana", "40", "40");
    static final SubCategoriesObject TOMATO = product("103", "Tomato", "10", "10");
    static final SubCategoriesObject CHEDDAR = product("202", "Cheddar Cheese", "250", "225");
    private Backend backend;

    static SubCategoriesObject product(String id, String name, String price, String sale) {
        return new SubCategoriesObject("1", id, name, "http://www.shop.example/images/p.png", "p", price, "1 kg",
                "instock", sale);
    }

    @Before
    public void setUp() throws Exception {
        backend = Flow.backend();
        // Hours from midnight to the last instant of the day place every run inside order hours,
        // so checkout opens without the out-of-hours dialog unless a test narrows them.
        backend.data.getJSONObject("order_hours").put("open", "00:00").put("close", LocalTime.MAX.toString());
    }

    /**
     * Adds one unit per argument; a repeated product raises the quantity of its single row, as the
     * first test's two rows for three units show.
     */
    private static void cart(SubCategoriesObject... items) {
        SqliteCart cart = new SqliteCart(RuntimeEnvironment.getApplication());
        for (SubCategoriesObject item : items) cart.addValues(item);
        cart.close();
    }

    /** Homepage -> checkout button -> CheckOutTotal, for a logged-in user with the given cart. */
    private Homepage home;

    /**
     * Checkout can start only after a server reply, so the start is awaited up to 8 s. drain()
     * then empties the started-activity queue so later checks see only new starts. home is kept
     * for tests that feed results back to it.
     */
    private CheckOutTotal checkout(SubCategoriesObject... items) throws Exception {
        Flow.loggedIn();
        cart(items);
        home = Flow.shop();
        find(home, R.id.btn_checkout).performClick();
        Intent next = Host.nextStarted(8000);
        assertEquals(CheckOutTotal.class.getName(), next.getComponent().getClassName());
        Flow.drain();
        return Host.open(next);
    }

    /**
     * performClick returns false for a view with no click listener, so an unwired id fails here.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * After Apply, the short settle lets the request go out, and the wait on progDialog holds
     * until its reply is handled, so toasts and totals are final on return.
     */
    private void promo(CheckOutTotal total, String code) {
        click(total, R.id.btn_promo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_promo)).setText(code);
        dialog.findViewById(R.id.btn_apply).performClick();
        Host.settle(200);
        Flow.await(() -> !total.progDialog.isShowing());
    }

    /** Within order hours checkout opens CheckOutTotal; its rows change totals and shipping. */
    @Test
    public void checkoutShowsTheCartWithShipping() throws Exception {
        // Subtotal 10 + 10 + 225 = 245 is below 250, so shipping 50.00 is added: 295.0.
        CheckOutTotal total = checkout(TOMATO, TOMATO, CHEDDAR);
        RecyclerView rows = find(total, R.id.recycler_view);
        Flow.await(() -> rows.getChildCount() == 2);
        assertEquals("245.0", text(total, R.id.tv_sub_total));
        assertEquals("50.00", text(total, R.id.tv_shipping));
        assertEquals("295.0", text(total, R.id.tv_total));
        // A third Tomato makes 255, reaching 250, so shipping drops to 0.00 and the total equals
        // the subtotal.
        row(rows, "Tomato").findViewById(R.id.btn_add).performClick();
        assertEquals("255.0", text(total, R.id.tv_sub_total));
        assertEquals("0.00", text(total, R.id.tv_shipping));
        assertEquals("255.0", text(total, R.id.tv_total));
        // The extra unit lands in the existing Tomato row, which now shows 3.
        assertEquals("3", ((TextView) row(rows, "Tomato").findViewById(R.id.tv_count)).getText().toString());
    }

    /** Outside the hours the server's message shows in the yes/no dialog; Yes opens checkout. */
    @Test
    public void outsideOrderHoursAsksFirst() throws Exception {
        // Equal open and close times leave no open hour, which forces the out-of-hours path.
        backend.data.getJSONObject("order_hours").put("open", "00:00").put("close", "00:00");
        Flow.loggedIn();
        cart(TOMATO);
        home = Flow.shop();
        click(home, R.id.btn_checkout);
        // The dialog appears after the server replies; a visible No button tells the yes/no dialog
        // from any other.
        Flow.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_no) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_no).getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.textView_desc)).getText().toString().startsWith("We take orders from"));
        dialog.findViewById(R.id.textView_yes).performClick();
        // Yes starts CheckOutTotal for a result from the Homepage.
        assertEquals(CheckOutTotal.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A guest logs in from checkout, and checkout resumes on the new Homepage. */
    @Test
    public void guestLogsInThenCheckoutResumes() throws Exception {
        // No session is set, so the tap shows the Login form instead of starting checkout.
        cart(TOMATO);
        home = Flow.shop();
        click(home, R.id.btn_checkout);
        assertEquals("Login", text(home, R.id.tv_title));
        // Running the looper lets the Login fragment attach before it is looked up by tag.
        Host.settle(200);
        com.quadania.shopping.Register form =
                (com.quadania.shopping.Register) home.getSupportFragmentManager().findFragmentByTag("Login");
        ((EditText) form.getView().findViewById(R.id.et_email)).setText(Flow.EMAIL);
        ((EditText) form.getView().findViewById(R.id.et_pwd)).setText(Flow.PASSWORD);
        // The login reply first opens a new Homepage, which then starts checkout; both starts are
        // awaited in that order.
        form.getView().findViewById(R.id.btn_register).performClick();
        Homepage next = Host.open(Host.nextStarted(8000));
        Intent checkout = Host.nextStarted(8000);
        assertEquals(CheckOutTotal.class.getName(), checkout.getComponent().getClassName());
        assertEquals(1, new SessionManager(next).getSession());
    }

    /** With every item removed, Proceed and Apply promo stop. */
    @Test
    public void emptiedCartStopsProceedAndPromo() throws Exception {
        CheckOutTotal total = checkout(TOMATO);
        RecyclerView rows = find(total, R.id.recycler_view);
        Flow.await(() -> rows.getChildCount() == 1);
        // Minus on the only unit removes the line, leaving 0.00 with no shipping.
        row(rows, "Tomato").findViewById(R.id.btn_minus).performClick();
        assertEquals("0.00", text(total, R.id.tv_total));
        click(total, R.id.btn_proceed);
        // An empty cart starts nothing on Proceed.
        assertNull(shadowOf(total).getNextStartedActivityForResult());
        click(total, R.id.btn_promo);
        assertEquals("Cart is empty", toast());
    }

    /** A promo from the server; unknown, expired and empty codes; a cart change replays it. */
    @Test
    public void promoCodesApplyThroughTheServer() throws Exception {
        // Two Apples at 99 make 198; with shipping 50 the total is 248.
        CheckOutTotal total = checkout(APPLE, APPLE);
        Flow.await(() -> ((RecyclerView) find(total, R.id.recycler_view)).getChildCount() == 1);
        promo(total, "NOPE");
        assertEquals("Invalid coupon code!", toast());
        promo(total, "OLD15");
        assertEquals("This coupon has expired", toast());
        // A blank code shows its toast and leaves the dialog open, so Cancel on the same dialog
        // closes it.
        click(total, R.id.btn_promo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        assertEquals("Promo is empty!", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // The discount 9.90 is 5% of 198, and 248 − 9.90 = 238.10; the promo button hides once a
        // code holds.
        promo(total, "SAVE5");
        assertEquals("09.90", text(total, R.id.tv_coupons_applied));
        assertEquals("238.10", text(total, R.id.tv_total));
        assertEquals(View.GONE, find(total, R.id.btn_promo).getVisibility());
        // A third Apple replays the code: 297 × 5% = 14.85, shipping is free at 297, so 297 −
        // 14.85 = 282.15.
        row(find(total, R.id.recycler_view), "Apple").findViewById(R.id.btn_add).performClick();
        assertEquals("14.85", text(total, R.id.tv_coupons_applied));
        assertEquals("282.15", text(total, R.id.tv_total));
    }

    /** A refused coupon, or one its limits reset, is dropped: a cart change recomputes without an alert. */
    @Test
    public void refusedCouponIsNotReplayed() throws Exception {
        // One Tomato at 10 plus shipping 50 gives 60.
        CheckOutTotal total = checkout(TOMATO);
        RecyclerView rows = find(total, R.id.recycler_view);
        Flow.await(() -> rows.getChildCount() == 1);
        promo(total, "NOPE");
        // The toast count is taken so a later cart change can be shown to raise no alert.
        int shown = ShadowToast.shownToastCount();
        row(rows, "Tomato").findViewById(R.id.btn_add).performClick();
        // 20 + 50 = 70 with no discount, so the refused code was not sent again.
        assertEquals("70.0", text(total, R.id.tv_total));
        assertEquals(shown, ShadowToast.shownToastCount());
        // The server returns FLAT50 with a minimum total, and the 70 cart is below it, so the code
        // is reset.
        promo(total, "FLAT50");
        assertEquals("Minimum total is 300.0", toast());
        shown = ShadowToast.shownToastCount();
        row(rows, "Tomato").findViewById(R.id.btn_add).performClick();
        // 30 + 50 = 80 and no new toast: the reset code is not replayed either.
        assertEquals("80.0", text(total, R.id.tv_total));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /**
     * Builds a success reply in the shape parseRes reads: coupon type, discount, the two limits
     * under the key names the app looks up, and the covered product ids 101 and 103. Limits of "0"
     * let the coupon apply in these tests.
     */
    private static String coupon(String type, String discount, String min, String max) throws Exception {
        return new JSONObject().put("success", 1).put("response", new JSONObject().put("type", type)
                .put("discount", discount).put("minimum total", min).put("maxinum total", max)
                .put("products", new JSONArray().put("101").put("103"))).toString();
    }

    /** Each coupon type's discount, and the minimum and maximum totals resetting the promo. */
    @Test
    public void couponTypesAndLimits() throws Exception {
        // Two Apples at 99 plus Banana 40 give subtotal 238, shipping 50, total 288.
        CheckOutTotal total = checkout(APPLE, APPLE, BANANA);
        // Replies go straight to parseRes with no request, and each one replaces the previous
        // coupon rather than adding to it.
        total.parseRes(coupon("fixed_product", "10", "0", "0"), "A");
        // fixed_product takes 10 off each covered unit, the two Apples: 20, so 288 − 20 = 268;
        // Banana is not covered.
        assertEquals("20.00", text(total, R.id.tv_coupons_applied));
        assertEquals("268.00", text(total, R.id.tv_total));
        total.parseRes(coupon("percent_product", "20", "0", "0"), "B");
        // 48.00 is 20% of 240, the two Apples at their listed price of 120 rather than the sale
        // price.
        assertEquals("48.00", text(total, R.id.tv_coupons_applied));
        total.parseRes(coupon("fixed_cart", "50", "0", "0"), "C");
        assertEquals("50.00", text(total, R.id.tv_coupons_applied));
        // fixed_cart takes a flat 50: 288 − 50 = 238.
        assertEquals("238.00", text(total, R.id.tv_total));
        total.parseRes(coupon("percent", "10", "0", "0"), "D");
        // percent works on the subtotal only: 10% of 238 = 23.80.
        assertEquals("23.80", text(total, R.id.tv_coupons_applied));

        // 238 is under the minimum of 300, so the toast shows, the discount goes (total back to
        // 288), the promo button returns and the stored code is cleared.
        total.parseRes(coupon("fixed_cart", "50", "300", "0"), "E");
        assertEquals("Minimum total is 300.0", toast());
        assertEquals("288.00", text(total, R.id.tv_total));
        assertEquals(View.VISIBLE, find(total, R.id.btn_promo).getVisibility());
        assertEquals("", total.promo);
        // 238 is over the maximum of 200, so the code is rejected the same way and the discount is
        // 0.00.
        total.parseRes(coupon("fixed_cart", "50", "0", "200"), "F");
        assertEquals("Maximum total is 200.0", toast());
        assertEquals("0.00", text(total, R.id.tv_coupons_applied));
    }

    /** Shipping is 50.00 below a subtotal of 250 and free from 250. */
    @Test
    public void shippingThreshold() throws Exception {
        // 249.99 is just under the 250 line, so shipping is 50.00.
        CheckOutTotal below = checkout(product("9", "Box", "249.99", "249.99"));
        assertEquals("50.00", text(below, R.id.tv_shipping));
        // The cart persists across checkouts within a test, so it is emptied first, leaving only
        // the 250 box, where shipping is 0.00.
        new SqliteCart(below).deleteTable();
        CheckOutTotal at = checkout(product("9", "Box", "250", "250"));
        assertEquals("0.00", text(at, R.id.tv_shipping));
    }

    /**
     * Taps Proceed, opens the CheckOutAddress that CheckOutTotal started for a result, and fills
     * every field with a valid value.
     */
    private CheckOutAddress address(CheckOutTotal total) throws Exception {
        click(total, R.id.btn_proceed);
        ShadowActivity.IntentForResult started = shadowOf(total).getNextStartedActivityForResult();
        CheckOutAddress address = Host.open(started.intent);
        String[][] fields = {{"et_name", "Asha Rao"}, {"et_mobile", "9876543210"}, {"et_address1", "12 Lake Road"},
                {"et_address2", "Koregaon Park"}, {"et_city", "Pune"}, {"et_state", "MH"}, {"et_postcode", "411001"}};
        for (String[] f : fields) {
            ((EditText) address.findViewById(id(f[0]))).setText(f[1]);
        }
        return address;
    }

    /**
     * Looks a view id up by its resource name; getIdentifier gives 0 when no id has that name.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The last entry in the backend's orders array is taken as the order just placed; an empty
     * array throws.
     */
    private JSONObject lastOrder() throws Exception {
        JSONArray orders = backend.data.getJSONArray("orders");
        return orders.getJSONObject(orders.length() - 1);
    }

    /** Cash on delivery places the order, empties the cart and sets the home total to 0.00. */
    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        CheckOutTotal total = checkout(APPLE, APPLE, TOMATO);
        // APPLE10 on the two Apples gives the 20.00 discount checked in the sent order.
        promo(total, "APPLE10");
        CheckOutAddress address = address(total);
        click(address, R.id.btn_procedd);
        // The form finishes only once the order is accepted.
        Flow.await(address::isFinishing);
        assertEquals("Your order is successful!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        JSONObject order = lastOrder();
        assertEquals("cod", order.getString("payment_method"));
        assertEquals("APPLE10", order.getString("coupon"));
        assertEquals("20.00", order.getString("discount"));
        // Two distinct products give two item lines, though three units were bought.
        assertEquals(2, order.getJSONArray("items").length());
        assertEquals(0.0, new SqliteCart(address).getTotalPrice(), 0);

        // Robolectric does not pass results between activities, so the OK result is handed on by
        // hand. CheckOutTotal finishes on it, and its result code goes on to the Homepage, whose
        // footer total resets.
        shadowOf(total).receiveResult(new Intent(total, CheckOutAddress.class), Activity.RESULT_OK, null);
        assertTrue(total.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, CheckOutTotal.class), shadowOf(total).getResultCode(), null);
        assertEquals("Total: Rs. 0.00", text(home, R.id.tv_item_price));

        // A new form, opened with a cart again, shows the values entered for the last order.
        cart(TOMATO);
        CheckOutAddress again = Host.open(new Intent(total, CheckOutAddress.class));
        assertEquals("Asha Rao", text(again, R.id.et_name));
        assertEquals("411001", text(again, R.id.et_postcode));
    }

    /** An order the server refuses, or one sent with no network, says so and keeps the form. */
    @Test
    public void failedOrderIsShown() throws Exception {
        // Product id 9 is refused by the backend with that message, and the form stays open.
        CheckOutAddress address = address(checkout(product("9", "Box", "60", "60")));
        click(address, R.id.btn_procedd);
        Flow.await(() -> "Unknown product 9".equals(toast()));
        assertFalse(address.isFinishing());
        // offline() points requests at a closed port, so the next try fails in transport and shows
        // the general failure; the cart keeps its 60.
        Flow.offline();
        click(address, R.id.btn_procedd);
        Flow.await(() -> "Your order could not be placed!".equals(toast()));
        assertFalse(address.isFinishing());
        assertEquals(60.0, new SqliteCart(address).getTotalPrice(), 0);
    }

    /** The address fields are checked in order: name, 10-digit mobile, address, city, state, pincode. */
    @Test
    public void addressChecksInOrder() throws Exception {
        CheckOutAddress address = address(checkout(TOMATO));
        String[][] steps = {{"et_name", "Name is empty"}, {"et_mobile", "Enter 10 digit mobile"},
                {"et_address1", "Address is empty"}, {"et_city", "City is empty"}, {"et_state", "State is empty"},
                {"et_postcode", "Pincode is empty"}};
        // Going from the last field back to the first, each step makes one more field invalid
        // while the earlier ones stay valid. The error therefore lands on the field just changed
        // only if checks run in the listed order. Mobile gets five digits to reach the 10-digit
        // check.
        for (int i = steps.length - 1; i >= 0; i--) {
            ((EditText) address.findViewById(id(steps[i][0]))).setText(i == 1 ? "98765" : "");
            click(address, R.id.btn_procedd);
            assertEquals(steps[i][1], String.valueOf(((EditText) address.findViewById(id(steps[i][0]))).getError()));
        }
        assertFalse(address.isFinishing());
    }

    /** PayU opens the gateway page, which reports nothing paid; its success URL places the order. */
    @Test
    public void payOnlineGoesThroughTheGateway() throws Exception {
        CheckOutTotal total = checkout(TOMATO);
        CheckOutAddress address = address(total);
        ((android.widget.RadioButton) find(address, R.id.radio1)).setChecked(true);
        click(address, R.id.btn_procedd);
        ShadowActivity.IntentForResult started = shadowOf(address).getNextStartedActivityForResult();
        // The Name extra carries the session's username.
        assertEquals("asha", started.intent.getStringExtra("Name"));
        Payment payment = Host.open(started.intent);
        WebView web = find(payment, R.id.webView1);
        // The gateway page is loaded with the user, the percent-encoded email, the amount and the
        // mobile as query parameters.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.acmegrocer.example/API/droid/payumoney_view?firstname=asha"
                + "&email=asha%40example.com&amount=60.0&phone=9876543210"));
        // Nothing reports a payment, so Payment stays open.
        Host.settle(500);
        assertFalse(payment.isFinishing());

        // A page finishing at the success URL ends Payment with a result. Passing it back to
        // CheckOutAddress places the order with method payupaisa.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.shop.example/API/droid/success_payumoney");
        assertTrue(payment.isFinishing());
        shadowOf(address).receiveResult(started.intent, shadowOf(payment).getResultCode(), null);
        Flow.await(address::isFinishing);
        assertEquals("payupaisa", lastOrder().getString("payment_method"));
    }

    /** Drawer Orders lists the user's orders; a tap opens its items; no orders shows "no items". */
    @Test
    public void ordersListAndDetail() throws Exception {
        Flow.loggedIn();
        home = Flow.shop();
        // Drawer row 2 opens the orders list.
        Flow.drawer(home, 2);
        OrderItems orders = Host.open(Host.nextStarted(5000));
        RecyclerView list = find(orders, R.id.recycler_view);
        // The backend holds one order for the logged-in user's id.
        Flow.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Order id: 5001", ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
        TextView status = row.findViewById(R.id.btn_status);
        assertEquals("Completed", status.getText().toString());
        // The status label's background colour is set from the order's status.
        assertEquals(Color.parseColor("#007500"), ((ColorDrawable) status.getBackground()).getColor());
        assertEquals("Ordered date: 2026-11-02", ((TextView) row.findViewById(R.id.tv_order_date)).getText().toString());
        assertEquals("Total Price: Rs.190.00", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        // Tapping the row opens the order's detail, which lists its three items.
        CheckOutOrderDetail detail = (CheckOutOrderDetail) Flow.clickOpens(orders, row);
        RecyclerView items = find(detail, R.id.recycler_view);
        assertEquals(3, items.getAdapter().getItemCount());

        // With a user id the backend has no orders for, OrderItems shows its empty-state text.
        new SessionManager(home).saveUserId("99");
        OrderItems none = Host.open(new Intent(home, OrderItems.class));
        Flow.await(() -> find(none, R.id.tv_no_items).getVisibility() == View.VISIBLE);
    }

    /**
     * fmt pads to at least two integer digits and exactly two decimals: 3.5 gives 03.50, 9.9 gives
     * 09.90, and 120 keeps all three digits.
     */
    @Test
    public void fmtKeepsTwoDecimalsAndTwoIntegerDigits() {
        assertEquals("03.50", Utility.fmt(3.5));
        assertEquals("120.00", Utility.fmt(120));
        assertEquals("00.25", Utility.fmt(0.25));
        assertEquals("09.90", Utility.fmt(9.9));
    }
}
