/*
 * Collects a name, email, mobile number, city and message, checks them in form order, and posts
 * them to a contact endpoint with Volley. onCreate builds a progress dialog and wires the send
 * button, whose handler stops at the first failing field, focusing it and setting its error. Only
 * when every check passes does ContactUs() run. ContactUs shows the dialog and queues a POST on
 * the application's shared request queue. Each callback dismisses the dialog, and a reply whose
 * success value is 1 shows the server's message as a toast and closes the screen.
 */
package com.quadania.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.quadania.util.ValidateCheckingClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Contact_Us extends Activity {
    EditText username, email, mobile, city, msg;
    Dialog progDialog;
    Button send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__us);

        // The dialog is built once and reused for every send; touches outside it do not close it
        // while a request is pending.
        progDialog = new Dialog(this, R.style.TransparentProgressDialog);
        progDialog.setContentView(R.layout.progress_dialog);
        progDialog.setCanceledOnTouchOutside(false);

        username = (EditText) findViewById(R.id.et_first_name);
        email = (EditText) findViewById(R.id.et_email);
        mobile = (EditText) findViewById(R.id.et_phone);
        city = (EditText) findViewById(R.id.et_city);
        msg = (EditText) findViewById(R.id.et_msg);
        send = (Button) findViewById(R.id.btn_register);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString().trim();
                String email1 = email.getText().toString().trim();
                String mobile1 = mobile.getText().toString().trim();
                String city1 = city.getText().toString().trim();
                String msg1 = msg.getText().toString().trim();


                // Only the first failing check acts, and each branch clears the error on the field
                // checked just before it: after "Enter user name !" is shown and a name is typed,
                // the next tap clears that error when the email check is reached.
                if (user.length() == 0) {
                    username.requestFocus();
                    username.setError("Enter user name !");
                } else if (email1.length() == 0) {
                    username.setError(null);
                    email.requestFocus();
                    email.setError("Enter mail id!");
                } else if (!checkEmailCorrect(email1)) {
                    username.setError(null);
                    email.requestFocus();
                    email.setError("Email is not valid!");
                } else if (mobile1.length() != 10) {
                    email.setError(null);
                    mobile.requestFocus();
                    mobile.setError("Enter 10 digit mobile number!");
                } else if (city1.length() == 0) {
                    mobile.setError(null);
                    city.requestFocus();
                    city.setError("Enter City !");
                } else if (msg1.length() == 0) {
                    city.setError(null);
                    msg.requestFocus();
                    msg.setError("Enter Message !");
                } else {
                    msg.setError(null);
                    ContactUs();
                }
            }
        });
    }
    /**
     * A new validator is created on each call, and its result is returned boxed, so the negation
     * at the caller unboxes it.
     */
    private Boolean checkEmailCorrect(String email) {
        ValidateCheckingClass emailValidator = new ValidateCheckingClass();
        return emailValidator.emailValidate(email);
    }

    private void ContactUs() {
        try {

            // The guard avoids calling show() on a dialog that is already up.
            if (!progDialog.isShowing())
                progDialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    "https://storefront.example/contact.php?",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // Dismissing before parsing means a reply that is not valid JSON
                                // still takes the dialog down before the exception is caught
                                // below.
                                if (progDialog.isShowing())
                                    progDialog.dismiss();

                                JSONObject json = new JSONObject(response);

                                // A missing success key, or any value other than 1, leaves the
                                // screen open with no message; the raw reply is only logged.
                                if (json.has("success") && json.getInt("success") == 1) {
                                    String msg = json.getString("message");
                                    Custom_Toast.show(getApplication(), msg);
                                    finish();
                                }
                                Log.e("res ContactUs", "" + response);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the dialog is dismissed but nothing is
                            // shown to the user.
                            error.printStackTrace();
                            if (progDialog.isShowing())
                                progDialog.dismiss();
                        }
                    }) {
                // Volley calls this when it builds the body, so the fields are read again at that
                // point, trimmed as they were for validation.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_name", username.getText().toString().trim());
                    params.put("email", email.getText().toString().trim());
                    params.put("mobile", mobile.getText().toString().trim());
                    params.put("city", city.getText().toString().trim());
                    params.put("message", msg.getText().toString().trim());
                    return params;
                }
            };

            // 60000 ms is the initial socket timeout; the retry count and backoff multiplier stay
            // at Volley's defaults.
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            postRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = QuadaNiaApplication.getInstance().getRequestQueue();
            requestQueue.add(postRequest);

        } catch (Exception e) {
            // If building or queuing the request throws, the dialog shown above is taken down so
            // it does not stay on screen.
            if (progDialog.isShowing())
                progDialog.dismiss();
            Log.e(" Exception Occurs - ", "" + e);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under the class's simple name, "Contact_Us", on every resume.
        QuadaNiaApplication.getInstance().trackScreenView(Contact_Us.class.getSimpleName());
    }
}
