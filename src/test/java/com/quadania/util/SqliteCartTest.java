/*
 * Checks SqliteCart against the Robolectric application. The tests cover per-product counts, total
 * count and total price, the comma-terminated id lists, the JSON line items, and unparseable
 * values. A new cart is opened before each test and closed after it.
 */
package com.quadania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadania.subcategory.SubCategoriesObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteCartTest {
    private SqliteCart cart;
    /**
     * Tomato is category 1, id 103, price 12, sale price 10; potato is id 104, price 5, sale price
     * 4.5.
     */
    private final SubCategoriesObject tomato = product("1", "103", "12", "10");
    private final SubCategoriesObject potato = product("1", "104", "5", "4.5");

    /**
     * The arguments are category, id, price and sale price; the name becomes p plus the id, and
     * the other fields are fixed.
     */
    private static SubCategoriesObject product(String cat, String id, String price, String sale) {
        return new SubCategoriesObject(cat, id, "p" + id, "img", "post", price, "1 kg", "instock", sale);
    }

    @Before
    public void setUp() {
        cart = new SqliteCart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cart.close();
    }

    @Test
    public void addAndRemoveCountPerProductAndTotalUsesSalePrices() {
        cart.addValues(tomato);
        cart.addValues(tomato);
        cart.addValues(potato);
        assertEquals(2, cart.checkAvailable("103"));
        // getTotalCount counts distinct products, not units: two tomatoes and one potato give 2.
        assertEquals(2, cart.getTotalCount());
        // The total uses sale prices: 2 × 10 + 4.5 = 24.5.
        assertEquals(24.5, cart.getTotalPrice(), 0.0001);

        cart.deleteValues(tomato);
        assertEquals(1, cart.checkAvailable("103"));
        cart.deleteValues(potato);
        assertEquals(0, cart.checkAvailable("104"));
        assertEquals(1, cart.getTotalCount());
        // Potato's count is already 0, so deleting it again leaves one tomato at 10 as the only
        // total.
        cart.deleteValues(potato);
        assertEquals(10.0, cart.getTotalPrice(), 0.0001);
    }

    @Test
    public void idListsAndLineItems() throws Exception {
        assertEquals("", cart.ids());
        assertEquals(0, cart.getCartItemsArray().length());
        cart.addValues(tomato);
        cart.addValues(tomato);
        cart.addValues(product("2", "201", "28", "28"));
        // Each id is followed by a comma, including the last, and catids gives one entry per
        // product row, so "1,2,".
        assertEquals("103,201,", cart.ids());
        assertEquals("1,2,", cart.catids());
        // Line items carry numeric product ids and the summed quantity, so tomato added twice
        // shows quantity 2.
        assertEquals("[{\"product_id\":103,\"quantity\":2},{\"product_id\":201,\"quantity\":1}]",
                cart.getCartItemsArray().toString());
        // detectprice holds the sale price 10, not the list price 12.
        assertEquals("10", cart.getCartItems().get(0).detectprice);
    }

    @Test
    public void unreadableValuesGiveZeroTotalAndNoLineItems() {
        // The id and prices are not numbers, so the total falls back to 0 and the line items to
        // null instead of throwing.
        cart.addValues(product("1", "abc", "x", "x"));
        assertEquals(0.0, cart.getTotalPrice(), 0);
        assertNull(cart.getCartItemsArray());
    }
}
