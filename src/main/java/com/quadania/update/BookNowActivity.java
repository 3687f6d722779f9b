/*
 * Shows pick-and-drop bookings for the session's user. Each onResume reads the session again: a
 * logged-in user gets the address controls and a fresh order list, while a guest sees only the
 * login prompt with the list emptied. The order list comes from a Volley GET whose JSON reply is
 * parsed into Beans and handed to the adapter in one replacement. The address comes back from
 * Main2Activity through onActivityResult, and a tapped order opens OrderItemInformationActivity
 * with its id. onNewIntent shows a success toast when login or registration brings this screen
 * back.
 */
package com.quadania.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.home.Homepage;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.Custom_Toast;
import com.quadania.util.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pick & drop bookings. A guest logs in (or a user logs out) through Homepage opened with the
 * "homeActivity" extra; Register brings this screen back with "flagsuccess". A logged-in user picks
 * an address from the address book and sees the list of their orders.
 */
public class BookNowActivity extends Activity implements View.OnClickListener {
    /**
     * The session's user id is URL-encoded and appended to this in getOrders.
     */
    private static final String ORDERS_URL = "http://api.example/p_d/orders.php?user_id=";
    /**
     * Request code that onActivityResult matches to accept an address reply.
     */
    private static final int PICK_ADDRESS = 1;

    SessionManager objSes;
    Button btnLogin, btnAddress;
    TextView tvUser, tvAddressType, tvAddress;
    ListView lvOrders;
    AdapterSlidingOrderItem adapter;
    /**
     * Starts empty and is handed to the adapter in onCreate; fetched lists later replace the
     * adapter's contents through updateList.
     */
    ArrayList<Bean> orders = new ArrayList<Bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now);
        objSes = new SessionManager(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnAddress = (Button) findViewById(R.id.btn_address);
        tvUser = (TextView) findViewById(R.id.tv_user);
        tvAddressType = (TextView) findViewById(R.id.tv_address_type);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvOrders = (ListView) findViewById(R.id.lv_orders);
        btnLogin.setOnClickListener(this);
        btnAddress.setOnClickListener(this);
        adapter = new AdapterSlidingOrderItem(orders, this);
        lvOrders.setAdapter(adapter);
        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(BookNowActivity.this, OrderItemInformationActivity.class);
                // The order id goes as an int extra under "orderid".
                i.putExtra("orderid", adapter.getItem(position).getOrderId());
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session value 1 means logged in; every other value is treated as a guest.
        boolean loggedIn = objSes.getSession() == 1;
        btnLogin.setText(loggedIn ? "Logout" : "Login");
        tvUser.setText(loggedIn ? objSes.getUserDisplayName() : "Login to book a pick & drop.");
        int visibility = loggedIn ? View.VISIBLE : View.GONE;
        btnAddress.setVisibility(visibility);
        tvAddressType.setVisibility(visibility);
        tvAddress.setVisibility(visibility);
        lvOrders.setVisibility(visibility);
        // Fetching on every resume refreshes the list after login, logout or a return from an
        // order screen.
        if (loggedIn) {
            getOrders();
        } else {
            // A guest gets an empty list, so orders of a user who just logged out do not stay on
            // screen.
            adapter.updateList(new ArrayList<Bean>());
        }
        QuadaNiaApplication.getInstance().trackScreenView(BookNowActivity.class.getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        if (intent.hasExtra("flagsuccess")) {
            // Only "from" equal to "register" gives the registration message; any other or missing
            // value gives the login one.
            String message = "register".equals(intent.getStringExtra("from"))
                    ? "Registration successful!" : "Login successful!";
            Custom_Toast.show(this, message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            Intent i = new Intent(this, Homepage.class);
            i.putExtra("homeActivity", "homeActivity");
            startActivity(i);
        } else if (v.getId() == R.id.btn_address) {
            // The chosen address returns through onActivityResult with request code PICK_ADDRESS.
            startActivityForResult(new Intent(this, Main2Activity.class), PICK_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a reply with no data leaves both address texts as they were.
        if (requestCode == PICK_ADDRESS && resultCode == RESULT_OK && data != null) {
            tvAddressType.setText(data.getStringExtra("addressType"));
            tvAddress.setText(data.getStringExtra("address"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getOrders() {
        // Encoding keeps characters such as spaces or ampersands in the id from breaking the query
        // string.
        String url = ORDERS_URL + URLEncoder.encode(objSes.getUserId());
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            ArrayList<Bean> list = new ArrayList<Bean>();
                            // A success value other than 1 still replaces the adapter's list with
                            // an empty one, clearing the old rows.
                            if (obj.getInt("success") == 1) {
                                JSONArray array = obj.getJSONArray("orders");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject order = array.getJSONObject(i);
                                    // Each order needs order_id as an int plus item and invoice; a
                                    // missing key throws and skips updateList, so the old list
                                    // stays.
                                    list.add(new Bean(order.getInt("order_id"),
                                            order.getString("item"), order.getString("invoice")));
                                }
                            }
                            adapter.updateList(list);
                        } catch (Exception e) {
                            // Any parse failure is only printed, leaving the list shown before the
                            // request.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged; the list on screen does not
                        // change.
                        Log.e("BookNowActivity", "" + error);
                    }
                });
        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the application's single queue; Volley delivers the listeners on the main thread,
        // so they can update the adapter directly.
        QuadaNiaApplication.getInstance().getRequestQueue().add(request);
    }
}
