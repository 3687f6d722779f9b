/*
 * Lets the user add a delivery address, or edit one handed in by the caller, and sends it to the
 * server. onCreate fills the form and relabels the button to Update when the launching intent has
 * an update extra; onClick reads the label to choose the add or the edit endpoint. Both paths
 * require all four fields to be non-empty. They send the fields with the session's user id as an
 * encoded GET query through the app's shared Volley queue, and on a usable reply they return the
 * entered values to the caller with RESULT_OK.
 */
package com.quadania.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.Custom_Toast;
import com.quadania.util.SessionManager;
import com.hardik.floatinglabel.FloatingLabelView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener {
    private static final String ADD_ADDRESS_URL = "https://shop.example/p_d/add_address.php?";
    private static final String EDIT_ADDRESS_URL = "https://shop.example/p_d/edit_address.php?";
    String TAG = getClass().getName();

    Button submit;
    ImageView back, call;
    FloatingLabelView name, house, street, city;
    /**
     * Shown while a request runs; both the reply callback and the error callback dismiss it.
     */
    Dialog progDialog;
    /**
     * Read once in onCreate from SessionManager and sent with every add or edit request.
     */
    String userid;
    /**
     * Set only when editing; the Update branch sends it as address_id.
     */
    String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        submit = (Button) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.back);
        call = (ImageView) findViewById(R.id.call);
        name = (FloatingLabelView) findViewById(R.id.name);
        house = (FloatingLabelView) findViewById(R.id.house);
        street = (FloatingLabelView) findViewById(R.id.street);
        city = (FloatingLabelView) findViewById(R.id.city);
        submit.setOnClickListener(this);

        progDialog = new Dialog(this, R.style.TransparentProgressDialog);
        progDialog.setContentView(R.layout.progress_dialog);
        // Touches outside the dialog don't close it while a request runs.
        progDialog.setCanceledOnTouchOutside(false);


        SessionManager sessionManager = new SessionManager(this);
        userid = sessionManager.getUserId();


        Intent intent = getIntent();
        // The update extra is only checked for presence; the form values come from separate
        // extras, and the house text sits under the key houes.
        if (intent.hasExtra("update")) {
            addressId = intent.getStringExtra("addressId");
            name.setText(intent.getStringExtra("type"));
            house.setText(intent.getStringExtra("houes"));
            street.setText(intent.getStringExtra("street"));
            city.setText(intent.getStringExtra("city"));
            Log.e(TAG, "onCreate " + addressId + " " + name + " " + house + " " + street + " " + city);
            // onClick later tests this exact label, so it must match the string checked there.
            submit.setText("Update");
        }


        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with a fixed number filled in; ACTION_DIAL does not place the
                // call itself.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+915550100100"));
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {

        // The button label decides between adding and editing an address
        Button b = (Button) v;
        String buttonText = b.getText().toString();

        // contentEquals compares the exact text, so a label that differs in any way matches
        // neither branch and the tap does nothing.
        if (buttonText.contentEquals("Submit")) {


            // The trimmed values are final so the reply callback can still return them after the
            // fields have been cleared.
            final String na = name.getText().toString().trim();
            final String ho = house.getText().toString().trim();
            final String st = street.getText().toString().trim();
            final String ci = city.getText().toString().trim();
            // Any blank field, including one made only of spaces, blocks the request.
            if (!(na.length() == 0 || ho.length() == 0 || st.length() == 0 || ci.length() == 0)) {
                progDialog.show();
                // Each value is URL-encoded before joining, so house 12 A becomes house=12+A.
                String finalurl = ADD_ADDRESS_URL
                        + "name=" + URLEncoder.encode(na)
                        + "&house=" + URLEncoder.encode(ho)
                        + "&street=" + URLEncoder.encode(st)
                        + "&city=" + URLEncoder.encode(ci)
                        + "&user_id=" + URLEncoder.encode(userid);
                Log.e("TAG", "addAddress " + finalurl);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, finalurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progDialog.dismiss();
                        Log.e("TAG", "onResponse " + response);
                        try {
                            // A reply that is not a JSON object throws, shows the error text and
                            // leaves the form as it is.
                            JSONObject obj = new JSONObject(response);
                            // A reply without a message key skips the toast and the clearing but
                            // still returns the values and finishes.
                            if (obj.has("message")) {
                                Custom_Toast.show(getBaseContext(),obj.getString("message"));
                                // A reply with success 0 saved nothing: the form stays for another try.
                                if (obj.optInt("success", 1) != 1) return;
                                // A missing success key counts as 1, so only an explicit value
                                // other than 1 stops before this point.
                                name.setText("");
                                house.setText("");
                                street.setText("");
                                city.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddressActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The result carries the submitted values, not the now-empty fields,
                        // because na to ci were captured before clearing.
                        Intent i = new Intent();
                        i.putExtra("name", na);
                        i.putExtra("house", ho);
                        i.putExtra("street", st);
                        i.putExtra("city", ci);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors only show a toast; the form keeps its values
                        // for another try.
                        Toast.makeText(AddressActivity.this, error.toString(),
                                Toast.LENGTH_LONG).show();
                        progDialog.dismiss();
                    }
                });
                // Ten seconds per attempt; Volley's default retry count and backoff multiplier
                // apply on top.
                int socketTimeout = 10000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                stringRequest.setRetryPolicy(policy);
                // The application's shared queue runs the request off the main thread and delivers
                // both callbacks on the main thread.
                RequestQueue requestQueue = QuadaNiaApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);
            } else
                Toast.makeText(AddressActivity.this, "Fill All The Information", Toast.LENGTH_SHORT).show();
        }

        // Same flow as Submit, except that the edit endpoint also receives the addressId taken
        // from the launching intent.
        if (buttonText.contentEquals("Update")) {
            final String na = name.getText().toString().trim();
            final String ho = house.getText().toString().trim();
            final String st = street.getText().toString().trim();
            final String ci = city.getText().toString().trim();
            if (!(na.length() == 0 || ho.length() == 0 || st.length() == 0 || ci.length() == 0)) {
                progDialog.show();

                // address_id leads the query, followed by the same five parameters the add request
                // sends.
                String finalurl = EDIT_ADDRESS_URL
                        + "address_id=" + URLEncoder.encode(addressId)
                        + "&name=" + URLEncoder.encode(na)
                        + "&house=" + URLEncoder.encode(ho)
                        + "&street=" + URLEncoder.encode(st)
                        + "&city=" + URLEncoder.encode(ci)
                        + "&user_id=" + URLEncoder.encode(userid);
                Log.e("TAG", "addAddress " + finalurl);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, finalurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progDialog.dismiss();
                        Log.e("TAG", "onResponse " + response);
                        try {
                            // Reply handling matches the add branch: a parse error keeps the form,
                            // and a message with a success value other than 1 stops before
                            // clearing.
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("message")) {
                                Custom_Toast.show(getBaseContext(),obj.getString("message"));
                                // A reply with success 0 saved nothing: the form stays for another try.
                                if (obj.optInt("success", 1) != 1) return;

                                name.setText("");
                                house.setText("");
                                street.setText("");
                                city.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddressActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The caller receives the edited values; addressId itself is not put in
                        // the result.
                        Intent i = new Intent();
                        i.putExtra("name", na);
                        i.putExtra("house", ho);
                        i.putExtra("street", st);
                        i.putExtra("city", ci);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AddressActivity.this, error.toString(),
                                Toast.LENGTH_LONG).show();
                        progDialog.dismiss();
                    }
                });
                // Same timeout and retry settings as the add request.
                int socketTimeout = 10000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                stringRequest.setRetryPolicy(policy);
                RequestQueue requestQueue = QuadaNiaApplication.getInstance().getRequestQueue();
                requestQueue.add(stringRequest);
            } else
                Toast.makeText(AddressActivity.this, "Fill All The Information", Toast.LENGTH_SHORT).show();
        }
    }
}
