/*
 * Runs a live product search: every change to the search box posts the current text to the search
 * API and cancels the previous request. Matching products are parsed into SubCategoriesObject
 * items and shown through a SubCategoryAdapter, whose add and decrease callbacks change the
 * SqliteCart and refresh the total label. Checkout reads the cart and, depending on its contents
 * and the session value, opens CheckOutTotal for a result, hands control back through
 * Homepage.fromSearch, or shows an alert. A RESULT_OK from checkout is passed back to this
 * screen's caller, and the screen then closes.
 */
package com.quadania.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.api.ApiList;
import com.quadania.checkout.CheckOutTotal;
import com.quadania.home.Homepage;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.subcategory.SubCategoryAdapter;
import com.quadania.subcategory.SubCategoryInterface;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;
import com.quadania.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends Activity implements View.OnClickListener, SubCategoryInterface {

    private static final String ARG_POSITION = "position";
    /**
     * Extras key under which the cart items are handed to CheckOutTotal.
     */
    private static final String SUB_CAT_LIST = "sub_category_list";

    private RecyclerView mRecyclerView;

    // The LayoutManager for RecyclerView
    private RecyclerView.LayoutManager mLayoutManager;

    // Items shown by the RecyclerView's adapter
    private List<SubCategoriesObject> itemList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private TextView tvPrice;
    private RelativeLayout rlBack;
    private EditText etSearch;
    /**
     * Holds the last search request so the next keystroke can cancel it; it is null only before
     * the first search of this screen.
     */
    private StringRequest postRequest;
    private ProgressBar progBar;
    private SessionManager objSes;
    private Button btnCheckout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search);
        initUI();
        objSes = new SessionManager(this);

    }

    private void initUI() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Setting the LayoutManager.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvPrice = (TextView) findViewById(R.id.tv_item_price);
        rlBack.setOnClickListener(this);
        progBar = (ProgressBar) findViewById(R.id.progBar);

        btnCheckout = (Button) findViewById(R.id.btn_checkout);
        btnCheckout.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.e("string", "" + s.toString());

                // Each keystroke starts a search, including one with empty text after the box is
                // cleared: typing "tea" sends "t", "te" and "tea", and any still pending are
                // cancelled by the next.
                proceed(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                backNavigation();
                break;
            case R.id.btn_checkout:
                checkOut();
                break;
        }

    }

    private void checkOut() {

        // The cart is read once and closed before any navigation.
        SqliteCart cart = new SqliteCart(this);
        ArrayList<SubCategoriesObject> objList = cart.getCartItems();
        cart.close();

        Bundle b = new Bundle();

        // Three outcomes: an empty cart shows an alert, a session value of 1 opens checkout, and
        // any other value sets Homepage.fromSearch and closes this screen.
        if (objList.size() > 0) {
            if (objSes.getSession() == 1) {
                b.putParcelableArrayList(SUB_CAT_LIST, objList);
                Intent intent = new Intent(this, CheckOutTotal.class);
                intent.putExtras(b);
                // Request code 1 is the code matched in onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                Homepage.fromSearch = true;
                finish();
            }
        } else
            Utility.showAlertOk("Alert!", "Cart is empty!", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK from checkout closes search and forwards RESULT_OK; any other result
        // leaves the search open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void backNavigation() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void proceed(final String key) {

        try {
            // The progress bar is made visible only when there is no earlier request, which means
            // only for the first search of this screen.
            if (postRequest != null) {
                postRequest.cancel();
            } else {
                progBar.setVisibility(View.VISIBLE);
            }
            String api = ApiList.searchAPI;
            Log.e("Search Api", api);

            // Volley does not deliver a response for a cancelled request, so only the latest
            // search can reach parseRes.
            postRequest = new StringRequest(Request.Method.POST, api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                progBar.setVisibility(View.GONE);

                                Log.e("response Search APi", "" + response);
                                parseRes(response);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            progBar.setVisibility(View.GONE);
                            // A cancelled request does not reach this listener, so the alert
                            // appears only for real failures of the latest search.
                            Utility.showAlertOk("Alert!", "Search failed! Please try again.", Search.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The key is the text captured when proceed was called, not the text in the
                    // box when the body is built.
                    params.put("search_key", key);
                    return params;
                }
            };
            // Same policy as elsewhere: a 60000 ms initial timeout with Volley's default retries
            // and backoff.
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            postRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = QuadaNiaApplication.getInstance().getRequestQueue();
            requestQueue.add(postRequest);

        } catch (Exception e1) {
            Log.e(" Exception Occurs - ", e1.toString());
        }

    }

    protected void parseRes(String jsonText) {

        try {

            JSONObject json = new JSONObject(jsonText);

            // A reply without a message, or with "No Products found", leaves the previous results
            // on screen unchanged.
            if (json.has("message") && !json.getString("message").equals("No Products found")) {
                itemList.clear();
                itemList = new ArrayList<SubCategoriesObject>();
                JSONArray jAry = json.getJSONArray("response");

                for (int j = 0; j < jAry.length(); j++) {
                    JSONObject jObj = jAry.getJSONObject(j);

                    String idSub = jObj.getString("ID");
                    String catid = jObj.getString("cat_id");
                    String nameSub = jObj.getString("product_name");
                    String imageSub = jObj.getString("image");
                    String post_name = jObj.getString("post_name");
                    String price = jObj.getString("price");
                    String quantity = jObj.getString("quantity");
                    String stock_status = jObj.getString("stock_status");

                    // An empty sale_price falls back to the regular price: price "250" with
                    // sale_price "" gives "250".
                    String detect_price = jObj.getString("sale_price");
                    if (jObj.getString("sale_price").length() == 0)
                        detect_price = price;

                    SubCategoriesObject object = new SubCategoriesObject(catid, idSub, nameSub, imageSub, post_name, price, quantity, stock_status,detect_price);
                    itemList.add(object);

                }

                // The list is shown only after every product has been parsed.
                setList();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilding the list on resume refreshes the total after returning from checkout, where
        // the cart may have changed.
        setList();
        QuadaNiaApplication.getInstance().trackScreenView(Search.class.getSimpleName());
        super.onResume();
    }

    private void setList() {

        // The branch is chosen by the number of search results, not by the cart's contents.
        if (itemList.size() > 0) {
            findViewById(R.id.tv_no_found).setVisibility(View.GONE);
            // A new adapter is attached each time, so the RecyclerView rebinds the whole current
            // result list.
            mAdapter = new SubCategoryAdapter(this, itemList, this);
            mRecyclerView.setAdapter(mAdapter);

            SqliteCart cart = new SqliteCart(this);
            String rs = getResources().getString(R.string.Rs);
            cart.close();
            tvPrice.setText("Total: " + rs + " " + cart.getTotalPrice());
        } else {
            findViewById(R.id.tv_no_found).setVisibility(View.VISIBLE);
            tvPrice.setText("Cart empty");
        }

    }

    @Override
    public void subCategoryItemDecrease(SubCategoriesObject subCategoriesObject) {
        SqliteCart cart = new SqliteCart(this);
        cart.deleteValues(subCategoriesObject);

        String rs = getResources().getString(R.string.Rs);
        tvPrice.setText("Total: " + rs + " " + cart.getTotalPrice());
        cart.close();

    }

    @Override
    public void subCategoryItemAdd(SubCategoriesObject subCategoriesObject) {
        Log.e("id", "" + subCategoriesObject.id);
        Log.e("name", "" + subCategoriesObject.name);
        Log.e("price", "" + subCategoriesObject.price);

        SqliteCart cart = new SqliteCart(this);
        cart.addValues(subCategoriesObject);

        String rs = getResources().getString(R.string.Rs);
        tvPrice.setText("Total: " + rs + " " + cart.getTotalPrice());
        cart.close();

    }
}
