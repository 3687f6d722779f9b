/*
 * Shows the details of a single order whose id arrives as the intent extra "orderid". onCreate
 * wires the call and back buttons, then sends a Volley GET for that order. The response fills the
 * text views. The progress layout is swapped for the scroll view only when "success" is 1 and the
 * details array has at least one entry. On a parse error the progress is hidden and a toast shows
 * the exception. On a network error only a toast appears.
 */
package com.quadania.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItemInformationActivity extends AppCompatActivity {

    ImageView back,call;
    /**
     * The base ends with "?", so the query parameter is appended straight after it.
     */
    private static final String ORDER_DETAILS_URL = "http://api.example/p_d/order_details.php?";
    TextView id,pick,drop,item,distance,fare,status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_information);

        back=(ImageView)findViewById(R.id.back);
        call=(ImageView)findViewById(R.id.call);

        id = (TextView) findViewById(R.id.id);
        pick = (TextView) findViewById(R.id.pick);
        drop = (TextView) findViewById(R.id.drop);
        item = (TextView) findViewById(R.id.name);
        distance = (TextView) findViewById(R.id.distance);
        status = (TextView) findViewById(R.id.status);
        fare = (TextView) findViewById(R.id.fare);

        Intent i=getIntent();
        // Defaults to -1 when the extra is absent, and the request is still sent with that value.
        int orderid=i.getIntExtra("orderid",-1);


        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000"));
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ""+orderid turns the int into text, so order 42 gives "order_id=42".
        String finalurl=ORDER_DETAILS_URL+"order_id="+ URLEncoder.encode(""+orderid);
        Log.e("TAG", "addAddress " + finalurl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, finalurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response",""+response);
                        try {
                            JSONObject obj=new JSONObject(response);
                            // org.json's getInt also accepts a numeric string such as "1". Any
                            // other value skips the block and leaves the progress layout showing.
                            int success=obj.getInt("success");
                            if(success==1) {
                                ScrollView sc=(ScrollView)findViewById(R.id.mainlayout);
                                RelativeLayout progress=(RelativeLayout) findViewById(R.id.prgbar);
                                // The key contains a space and must match the server's text
                                // exactly. Each element overwrites the same views, so the last
                                // element's values are the ones shown.
                                JSONArray details = obj.getJSONArray("Order details");
                                for (int j = 0; j < details.length(); j++) {
                                    id.setText(details.getJSONObject(j).getString("invoice"));
                                    pick.setText(details.getJSONObject(j).getString("pick"));
                                    drop.setText(details.getJSONObject(j).getString("drop"));
                                    item.setText(details.getJSONObject(j).getString("item"));
                                    // "totlafare" is spelled as the response key and has to stay
                                    // that way to match.
                                    fare.setText(details.getJSONObject(j).getString("totlafare"));
                                    status.setText(details.getJSONObject(j).getString("status"));
                                    // A distance that is empty or only whitespace, for example "
                                    // ", trims to length 0 and shows "Not Available".
                                    if (details.getJSONObject(j).getString("distance").trim().length() == 0) {
                                        distance.setText("Not Available");
                                    } else {
                                        distance.setText(details.getJSONObject(j).getString("distance"));
                                    }
                                    // The views are swapped inside the loop, so an empty details
                                    // array leaves the progress layout visible and the content
                                    // hidden.
                                    progress.setVisibility(View.GONE);
                                    sc.setVisibility(View.VISIBLE);

                                }


                            }
                        }
                        catch (Exception e){
                            // Any exception lands here, JSON errors included. The progress layout
                            // is hidden but the scroll view stays hidden.
                            e.printStackTrace();
                            findViewById(R.id.prgbar).setVisibility(View.GONE);
                            Toast.makeText(OrderItemInformationActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress layout stays visible after a network error.
                        Toast.makeText(OrderItemInformationActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        // Uses a 10-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = QuadaNiaApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

}
