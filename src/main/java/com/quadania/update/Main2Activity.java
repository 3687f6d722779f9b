/*
 * Lists the signed-in user's saved addresses, fetched from the server, and hands the tapped one
 * back to the calling screen. onCreate shows a progress dialog and reads the user id from
 * SessionManager. It then sends a Volley GET whose response rebuilds three parallel lists (address
 * text, title, id) and puts them in a new coustomList adapter. Tapping a row returns that row's
 * address and title with RESULT_OK and closes the screen. The add button and the adapter's edit
 * link both open AddressActivity with request code 2. When that screen returns, onActivityResult
 * runs the same fetch again to refresh the list.
 */
package com.quadania.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends Activity {
    ListView lv;
    JsonObjectRequest jsonObjectRequest;
    RequestQueue queue;
    String userid;
    coustomList adp;
    ImageView add,back,call;
    /**
     * The three address lists are parallel, so index i in each describes the same address. Both
     * the row click and the adapter rely on this alignment.
     */
    ArrayList<String> addressData = new ArrayList<String>();
    ArrayList<String> addressType = new ArrayList<String>();
    /**
     * Stays null until the first response arrives, because unlike its two siblings it has no
     * initializer.
     */
    ArrayList<String> addressid;
    Dialog progDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        lv=(ListView)findViewById(R.id.listview);
        add=(ImageView)findViewById(R.id.addMore);
        back=(ImageView)findViewById(R.id.back);
        call=(ImageView)findViewById(R.id.call);

        // The dialog can't be dismissed by tapping outside it. It stays up until the first
        // response or error arrives.
        progDialog = new Dialog(this, R.style.TransparentProgressDialog);
        progDialog.setContentView(R.layout.progress_dialog);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();

        SessionManager sessionManager =new SessionManager(Main2Activity.this);

         userid=sessionManager.getUserId();
        Log.d("Userid", "USER_ID" + userid);

        // The user id goes into the query string URL-encoded.
        String url="https://api.example/p_d/addresses.php?user_id="+ URLEncoder.encode(userid);
        Log.d("Url","final url"+url);
        jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progDialog.dismiss();
                try {
                    Log.e("TAG", "" + response);
                    // If "success" is missing, the JSONException fires before the lists are
                    // replaced. The adapter below is then rebuilt from the previous lists.
                    String jsonRoot = response.getString("success");
                    Log.d("status :", jsonRoot);
                    // Fresh lists on each response keep a reload from appending duplicates to the
                    // earlier entries.
                    addressData = new ArrayList<>();
                    addressType = new ArrayList<>();
                    addressid = new ArrayList<>();


                    JSONArray jsonArray = response.getJSONArray("addresses");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_ob1 = jsonArray.getJSONObject(i);
                        Log.d("", "" + json_ob1);
                        String id=json_ob1.getString("id");
                        String title=json_ob1.getString("title");
                        String address=json_ob1.getString("house");
                        // Joins the parts with " \n": house "A", street "B", city "C" give "A \nB
                        // \nC". coustomList splits on "\n" to recover the three parts.
                        address+=" \n"+json_ob1.getString("street");
                        address+=" \n"+json_ob1.getString("city");
                        addressType.add(title);
                        addressData.add(address);
                        addressid.add(id);
                    }
                   
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This also runs after a JSONException, so any rows parsed before the failure are
                // still shown.
                adp=new coustomList(Main2Activity.this,R.layout.coustom_list2,addressData,addressType,addressid);
                lv.setAdapter(adp);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                progDialog.dismiss();
                Toast.makeText(Main2Activity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // The queue is fetched lazily from the application singleton and shared with other
        // screens.
        if(queue==null)
            queue= QuadaNiaApplication.getInstance().getRequestQueue();
        queue.add(jsonObjectRequest);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i=new Intent();
                // The clicked position indexes the parallel lists directly. The caller receives
                // the extras "address" and "addressType".
                i.putExtra("address",addressData.get(position).toString());
                i.putExtra("addressType",addressType.get(position).toString());

                setResult(RESULT_OK,i);
                finish();

            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and doesn't place
                // the call.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000"));
                startActivity(i);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "addMore" extra tells AddressActivity to add an address. Request code 2
                // matches the edit path in coustomList, so both refresh the list the same way.
                Intent i=new Intent(getBaseContext(),AddressActivity.class);
                i.putExtra("addMore","addMore");
                startActivityForResult(i,2);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // Reload the address list after an address was added or edited
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Refetches for every returned result, whatever requestCode or resultCode holds. It
        // rebuilds the lists and adapter exactly as onCreate does.
        String url="https://api.example/p_d/addresses.php?user_id="+URLEncoder.encode(userid);
        Log.d("Url","final url"+url);
        jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progDialog.dismiss();
                try {
                    Log.e("TAG", "" + response);
                    String jsonRoot = response.getString("success");
                    Log.d("status :", jsonRoot);
                    addressData = new ArrayList<>();
                    addressType = new ArrayList<>();
                    addressid = new ArrayList<>();

                    JSONArray jsonArray = response.getJSONArray("addresses");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_ob1 = jsonArray.getJSONObject(i);
                        String id=json_ob1.getString("id");
                        String title=json_ob1.getString("title");
                        String address=json_ob1.getString("house");
                        address+=" \n"+json_ob1.getString("street");
                        address+=" \n"+json_ob1.getString("city");
                        // The adds come in a different order than in onCreate, but each address
                        // still lands at the same index in all three lists.
                        addressid.add(id);
                        addressType.add(title);
                        addressData.add(address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adp=new coustomList(Main2Activity.this,R.layout.coustom_list2,addressData,addressType,addressid);
                lv.setAdapter(adp);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                Toast.makeText(Main2Activity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        if(queue==null)
            queue= QuadaNiaApplication.getInstance().getRequestQueue();
        queue.add(jsonObjectRequest);


    }
}
