/*
 * Static helpers for the shop screens: a network check, two-decimal price formatting, a toast
 * alert and the order-time flow that leads to checkout. checkOrderTime posts to the order-time
 * endpoint through the application's shared Volley queue, and its response goes to parseOrderTime.
 * That method either opens CheckOutTotal at once with the cart items read from SqliteCart, or
 * shows the yes/no dialog whose yes button opens the same screen with the same extras. Both paths
 * use request code 1, so the calling activity's result handler sees one code either way.
 */
package com.quadania.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quadania.checkout.CheckOutTotal;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {


    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is null.
     */
    public static  boolean isConnectingToInternet(Context _context) {

        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }
        }
        return false;
    }

    /**
     * Every branch formats with "00.00", so the result always has at least two integer digits and
     * exactly two decimals: 3.5 gives "03.50" and 123.0 gives "123.00". The decimal separator
     * follows the default locale.
     */
    public static String fmt(double d)
    {
        String val;
        if(d == (long) d) {
           // A whole number round-trips through a long string first, so 7.0 becomes "7" and then
           // 7.0 again.
           val = String.format("%d", (long) d);
            double val1 = Double.valueOf(val);
            if(val1 > 1){
                val = new DecimalFormat("00.00").format(val1);
            }else{
                val = new DecimalFormat("00.00").format(val1);
            }
        }else {
            // %s on a double gives its Double.toString form, so 2.75 becomes "2.75" before it is
            // parsed back.
            val = String.format("%s", d);
            double val1 = Double.valueOf(val);
            if(val1 > 1){
                val = new DecimalFormat("00.00").format(val1);
            }else{
                val = new DecimalFormat("00.00").format(val1);
            }
        }
        return val;
    }

    public static void showAlertOk(String title, String mes
            , Activity activity){

        // Only the message reaches the toast; no dialog is built.
        Custom_Toast.show(activity,mes);
    }

        /**
         * Opens a full-screen translucent dialog from custom_logout_dailog with msg in
         * textView_desc. The yes button loads the cart and starts CheckOutTotal for a result, and
         * the no button only dismisses the dialog.
         */
        public static void showAlertYesNo(final Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_logout_dailog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.dividerview1).setVisibility(View.VISIBLE);
        TextView textView_msg=(TextView)dialog.findViewById(R.id.textView_desc);
        textView_msg.setText(msg);
        TextView textView_yes=(TextView)dialog.findViewById(R.id.textView_yes);
        textView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SUB_CAT_LIST = "sub_category_list";
                // The cart is read when the button is clicked, not when the dialog opens, and the
                // helper is closed right after the read.
                SqliteCart cart = new SqliteCart(activity);
                ArrayList<SubCategoriesObject> objList = cart.getCartItems();
                cart.close();
                Bundle b = new Bundle();
                // The list goes under "sub_category_list", the same key that parseOrderTime uses.
                b.putParcelableArrayList(SUB_CAT_LIST, objList);
                Intent intent = new Intent(activity, CheckOutTotal.class);
                intent.putExtras(b);
                // Request code 1, the same code used when parseOrderTime opens checkout directly.
                activity.startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        TextView textView_no=(TextView)dialog.findViewById(R.id.textView_no);
        textView_no.setVisibility(View.VISIBLE);
        textView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts with no body to check order timing; parseOrderTime then decides how checkout opens. The
     * progress dialog stays up until a response or an error arrives. An error only closes it.
     */
    public static void checkOrderTime( final Activity activity){

        final Dialog progDialog = new Dialog(activity, R.style.TransparentProgressDialog);
        progDialog.setContentView(R.layout.progress_dialog);
        // Only touches outside the dialog are blocked; the back key can still cancel it.
        progDialog.setCanceledOnTouchOutside(false);
        try {
            if (!progDialog.isShowing()) {
                progDialog.show();
            }

            RequestQueue rq = QuadaNiaApplication.getInstance().getRequestQueue();
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://shop.example/order_time.php", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Time Order Responce ", "" + response);
                            // parseOrderTime runs before the dismiss, so any activity start or
                            // dialog it triggers begins while the progress dialog is still
                            // showing.
                            parseOrderTime(response, activity);
                            if (progDialog.isShowing()) {
                                progDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error.toString());
                    if (progDialog.isShowing()) {
                        progDialog.dismiss();
                    }
                }
            });
            // 60000 ms is the starting timeout for each attempt; with Volley's default retry count
            // and backoff multiplier, the total wait can exceed 60 s.
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            req.setRetryPolicy(policy);
            rq.add(req);
        }catch (Exception e){
            // This catch covers failures while setting up the request; network failures arrive
            // through onErrorResponse instead.
            if (progDialog.isShowing()) {
                progDialog.dismiss();
            }
            Log.e(" Exception Occurs - ", "" + e);
        }
    }

    /**
     * Does nothing, and shows nothing, unless the response has a "success" key.
     */
    public static void parseOrderTime(JSONObject response,Activity activity) {
        if (response.has("success")) {
            try {
                // A success value of 1 opens checkout directly; any other integer shows the
                // server's message in the yes/no dialog, where the user can still go on. A
                // non-integer value throws, and the exception is only logged.
                if (response.getInt("success") == 1) {
                    // The value is discarded, but a missing "message" key throws and skips the
                    // checkout launch.
                    response.getString("message");

                    String SUB_CAT_LIST = "sub_category_list";
                    SqliteCart cart = new SqliteCart(activity);
                    ArrayList<SubCategoriesObject> objList = cart.getCartItems();
                    cart.close();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList(SUB_CAT_LIST, objList);
                    Intent intent = new Intent(activity, CheckOutTotal.class);
                    intent.putExtras(b);
                    activity.startActivityForResult(intent, 1);

                } else {
                    showAlertYesNo(activity,response.getString("message"));
                }
            } catch (JSONException jExe) {
                jExe.printStackTrace();
            }


        }
    }


}
