/*
 * Robolectric tests cover the shop's Homepage, its category pages, the banner slider, product
 * search and the sub-category JSON parse. Each test runs against a stub backend that setUp
 * prepares. Most tests start from Flow.shop() and use await to wait for asynchronous loads before
 * they read views. Cart totals are read from the tv_item_price footer, which both the Homepage and
 * Search show, so an item added in a list shows up in that screen's total.
 */
package com.quadania.home;

import static com.quadania.Flow.all;
import static com.quadania.Flow.await;
import static com.quadania.Flow.find;
import static com.quadania.Flow.row;
import static com.quadania.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.quadania.Flow;
import com.quadania.checkout.CheckOutTotal;
import com.quadania.search.Search;
import com.quadania.shopping.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a freshly prepared stub backend.
        Flow.backend();
    }

    /** Categories, banners, drawer rows with the social footer, footer total and guest dialog. */
    @Test
    public void homepageShowsTheShop() throws Exception {
        Homepage home = Flow.shop();
        // Taken right after the shop opens, while the guest dialog is the latest dialog shown.
        Dialog guest = ShadowDialog.getLatestDialog();
        RecyclerView grid = find(home, R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Fruits & Vegetables",
                ((TextView) grid.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        SliderLayout slider = find(home, R.id.slider);
        // Slides load asynchronously, and getCurrentSlider stays null until one is current.
        await(() -> slider.getCurrentSlider() != null);
        assertEquals("5", slider.getCurrentSlider().getBundle().getString("extra"));

        assertEquals(List.of("Guest", "Login", "Orders", "Profile", "Contact us"), Flow.drawerRows(home));
        // The single footer is the social-icons view; the five rows listed above do not include
        // it.
        assertEquals(1, ((ListView) find(home, R.id.navdrawer)).getFooterViewsCount());
        assertEquals("Cart is empty", text(home, R.id.tv_item_price));

        // The guest dialog is open when the shop starts, and its yes button dismisses it.
        assertTrue(guest.isShowing());
        guest.findViewById(R.id.textView_yes).performClick();
        assertFalse(guest.isShowing());
    }

    /** A category's tabs, its product lists, and the cart through + and -. */
    @Test
    public void categoryTabsListProductsAndPlusMinusFillTheCart() throws Exception {
        Homepage home = Flow.shop();
        RecyclerView grid = find(home, R.id.recycler_view);
        grid.getChildAt(0).performClick();
        ViewPager pager = find(home, R.id.viewpager);
        // The first category is expected to give two pages, one per sub-category tab.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Fruits & Vegetables", text(home, R.id.tv_title));
        SlidingTabLayout tabs = find(home, R.id.sliding_tabs);
        List<TextView> tabViews = all(tabs, TextView.class);
        assertEquals("Fruits", tabViews.get(0).getText().toString());
        assertEquals("Vegetables", tabViews.get(1).getText().toString());

        // Waits until the first page holds a product list with rendered rows; more than two
        // TextViews means product text is present.
        await(() -> all(pager, RecyclerView.class).size() > 0 && all(pager, TextView.class).size() > 2);
        View apple = row(pager, "Apple");
        TextView old = apple.findViewById(R.id.product_detectprice);
        assertEquals(View.VISIBLE, old.getVisibility());
        assertEquals("Rs. 120", old.getText().toString());
        // An item with a sale price shows its original price struck through, while an item without
        // one has that view hidden.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("1 kg      Rs. 99", ((TextView) apple.findViewById(R.id.product_price)).getText().toString());
        assertEquals(View.GONE, row(pager, "Banana").findViewById(R.id.product_detectprice).getVisibility());

        // Clicking a tab moves the pager to the matching page.
        tabViews.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        await(() -> all(pager, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("Potato")));
        View tomato = row(pager, "Tomato"), potato = row(pager, "Potato");
        // Worked totals: Tomato twice and Potato once give Rs. 24.5, and taking Potato out leaves
        // Rs. 20.0. So Tomato is Rs. 10 and Potato Rs. 4.5 in this data.
        tomato.findViewById(R.id.btn_add).performClick();
        tomato.findViewById(R.id.btn_add).performClick();
        potato.findViewById(R.id.btn_add).performClick();
        assertEquals("2", ((TextView) tomato.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Total: Rs. 24.5", text(home, R.id.tv_item_price));
        // Two minus clicks after one add leave the count at 0 rather than -1, and the total drops
        // by only the one Potato.
        potato.findViewById(R.id.btn_minus).performClick();
        potato.findViewById(R.id.btn_minus).performClick();
        assertEquals("0", ((TextView) potato.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Total: Rs. 20.0", text(home, R.id.tv_item_price));
    }

    /** A banner tap shows the banner's id. */
    @Test
    public void bannerTapShowsItsId() throws Exception {
        Homepage home = Flow.shop();
        SliderLayout slider = find(home, R.id.slider);
        await(() -> slider.getCurrentSlider() != null);
        // The slider's inner pager holds the slide views that receive the taps.
        ViewPagerEx pager = all(slider, ViewPagerEx.class).get(0);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // The slider may have moved past the first banner by the time of the click, so either
        // banner id is accepted.
        assertTrue(List.of("5", "6").contains(ShadowToast.getTextOfLatestToast()));
    }

    /** Search lists matches, keeps them on no match, fills the cart; checkout as a guest or user. */
    @Test
    public void searchFindsProductsAndChecksOut() throws Exception {
        Homepage home = Flow.shop();
        // clickOpens returns the Search screen that the search button starts.
        Search search = (Search) Flow.clickOpens(home, home.findViewById(R.id.btn_search));
        ((EditText) search.findViewById(R.id.et_search)).setText("ATO");
        RecyclerView list = find(search, R.id.recycler_view);
        // "ATO" matches two products, Tomato among them, so the match ignores letter case.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        row(list, "Tomato").findViewById(R.id.btn_add).performClick();
        assertEquals("Total: Rs. 10.0", text(search, R.id.tv_item_price));
        ((EditText) search.findViewById(R.id.et_search)).setText("zzz");
        // A query with no match leaves the previous two results in place.
        Flow.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        // As a guest, checkout closes Search and sets Homepage.fromSearch; resuming the Homepage
        // then shows the Login page with a prompt.
        search.findViewById(R.id.btn_checkout).performClick();
        assertTrue(search.isFinishing());
        assertTrue(Homepage.fromSearch);
        Flow.resume(home);
        assertEquals("Login", text(home, R.id.tv_title));
        assertEquals("Login to proceed!", Flow.toast());

        Flow.loggedIn();
        Search again = (Search) Flow.clickOpens(home, home.findViewById(R.id.btn_search));
        again.findViewById(R.id.btn_checkout).performClick();
        // Once logged in, checkout starts CheckOutTotal for a result and passes the cart items as
        // the "sub_category_list" parcelable list.
        Intent checkout = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(CheckOutTotal.class.getName(), checkout.getComponent().getClassName());
        assertNotEquals(0, checkout.getExtras().getParcelableArrayList("sub_category_list").size());
    }

    /**
     * Counts live Volley network dispatcher threads. Each started Volley request queue adds its
     * own, so a new queue per keystroke would raise this count.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    /** Keystrokes in search go through the app's one request queue: typing starts no new threads. */
    @Test
    public void searchKeystrokesStartNoThreads() throws Exception {
        Homepage home = Flow.shop();
        Search search = (Search) Flow.clickOpens(home, home.findViewById(R.id.btn_search));
        long before = volleyThreads();
        for (String text : new String[]{"T", "To", "Tom", "Toma"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(text);
        }
        RecyclerView list = find(search, R.id.recycler_view);
        // The last query, "Toma", matches only Tomato, so a single row shows the final keystroke
        // was answered before the threads are counted.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(before, volleyThreads());
    }

    /** An empty sale_price falls back to the price; a product without the key ends the parse. */
    @Test
    public void subCategoryParseFallsBackToPrice() throws Exception {
        Homepage home = Flow.shop();
        // The product JSON is left unclosed so that each use below can close it either with or
        // without a sale_price key.
        String product = "{\"ID\":\"9\",\"product_name\":\"Pear\",\"image\":\"i\",\"post_name\":\"pear\","
                + "\"price\":\"120\",\"quantity\":\"1 kg\",\"stock_status\":\"instock\"";
        home.parseSubCategory("{\"success\":1,\"response\":[{\"id\":\"1\",\"name\":\"A\",\"image\":\"i\","
                + "\"products\":[" + product + ",\"sale_price\":\"\"}]},{\"id\":\"2\",\"name\":\"B\",\"image\":\"i\","
                + "\"products\":[" + product + "}]}]}");
        // Only the first sub-category becomes a page. Its product's empty sale_price makes
        // detectprice fall back to the price "120", while the second product lacks the key
        // entirely.
        ViewPagerAdapter adapter = (ViewPagerAdapter) ((ViewPager) find(home, R.id.viewpager)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("120", adapter.objList.get(0).subCatObjList.get(0).detectprice);
    }
}
