/*
 * Collects and checks a delivery address, then places an order either as cash on delivery or after
 * a separate payment screen reports success. initUI fills the form from the delivery address saved
 * in the session and takes the totals and coupon from the launching intent. The proceed button
 * either posts the order at once or opens Payment with request code 1, and a RESULT_OK for that
 * code in onActivityResult triggers the same order post. The order carries the cart rows read from
 * the local cart database, and a successful reply deletes that database and finishes with
 * RESULT_OK.
 */
package com.quadania.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.api.ApiList;
import com.quadania.search.Search;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.Custom_Toast;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOutAddress extends Activity implements View.OnClickListener{
	/**
	 * Trimmed form values, refreshed each time validation() runs and read later by the request's
	 * getParams().
	 */
	String mobile,Name,State,Add1,Add2,City,Pincode,Email,UserId;
	EditText etName,etmobile,etAdd1,etAdd2,etCity,etState,etPincode;
	Button btnProceed;
	ImageView imgHeaderSearch;
	Dialog progDialog;
	RadioButton rbCOD,rbPayu;
	/**
	 * Extras from the launching intent; getStringExtra leaves any of them null if the caller
	 * omitted it.
	 */
	String subTotal="",total="",discount="",promo="";
	SessionManager objSes;
	RelativeLayout rlBack;
	TextView tvTitle;
	String android_id;
	String DeviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objSes=new SessionManager(CheckOutAddress.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkout_address);
		initUI();
		// The secure ANDROID_ID setting, sent as device_id with each order.
		DeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}
	private void initUI() {
		// A single progress dialog is reused for every request, and touching outside it does not
		// close it.
		progDialog = new Dialog(CheckOutAddress.this, R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		imgHeaderSearch=(ImageView)findViewById(R.id.headersearch);
		imgHeaderSearch.setOnClickListener(this);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		rlBack=(RelativeLayout)findViewById(R.id.rl_back);
        etName=(EditText)findViewById(R.id.et_name);
        etmobile=(EditText)findViewById(R.id.et_mobile);
        etAdd1=(EditText)findViewById(R.id.et_address1);
        etAdd2=(EditText)findViewById(R.id.et_address2);
        etCity=(EditText)findViewById(R.id.et_city);
        etState=(EditText)findViewById(R.id.et_state);
        etPincode=(EditText)findViewById(R.id.et_postcode);
        btnProceed=(Button)findViewById(R.id.btn_procedd);
        rbCOD=(RadioButton)findViewById(R.id.radio0);
        rbPayu=(RadioButton)findViewById(R.id.radio1);
        btnProceed.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvTitle.setText("Checkout");
        UserId=objSes.getUserId();
        Email=objSes.getUserEmail();
        subTotal=getIntent().getStringExtra("SubTotal");
        total=getIntent().getStringExtra("Total");
        promo=getIntent().getStringExtra("Coupon");
        discount=getIntent().getStringExtra("Discount");
        Log.e("discount",""+discount );
        // Prefills the address saved by the last successful validation, so a returning user need
        // not type it again.
        etName.setText(objSes.getDeliveryName());
        etmobile.setText(objSes.getDeliveryMobile());
        etAdd1.setText(objSes.getDeliveryAdd1());
        etAdd2.setText(objSes.getDeliveryAdd2());
        etCity.setText(objSes.getDeliveryCity());
        etState.setText(objSes.getDeliveryState());
        etPincode.setText(objSes.getDeliveryPin());
        
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			backNavigation();
			break;

		// Cash on delivery posts the order at once; any other choice goes through the payment
		// screen first.
		case R.id.btn_procedd:
			if(rbCOD.isChecked())
			proceed("cod");
			else
			payment();
			break;
		case R.id.headersearch:
			Intent i=new Intent(CheckOutAddress.this,Search.class);
			startActivity(i);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Validation runs before leaving, so the address is already saved and mobile is filled in for
	 * the extras.
	 */
	private void payment() {
		if(validation()){
		Intent intent=new Intent(CheckOutAddress.this,Payment.class);
		intent.putExtra("Total", total);
		intent.putExtra("Mobile", mobile);
		intent.putExtra("Email", Email);
		intent.putExtra("Name", objSes.getUserDisplayName());
		// Request code 1 is matched in onActivityResult to continue the order once payment reports
		// success.
		startActivityForResult(intent, 1);
		}
	}

	private void backNavigation() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the payment screen posts the order; any other result
		// leaves the form open.
		if(requestCode==1&&resultCode==RESULT_OK){
			proceed("payupaisa");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Validation runs again here, which also refreshes the fields that getParams reads when the
	 * body is built.
	 */
	private void proceed(final String paymentMethod) {
		if(validation()){
			// The cart is read once before the request is queued, and its JSON text becomes
			// line_items.
			final JSONArray productList=new SqliteCart(CheckOutAddress.this).getCartItemsArray();
			Log.e("productList", ""+productList);
			try {
				// The check stops show() from being called while the dialog is already up.
				if(!progDialog.isShowing())
					progDialog.show();
				final String api=ApiList.orderAPI;
				Log.e("CheckOutAddress",""+ api);
				StringRequest postRequest = new StringRequest(Request.Method.POST, api,
					new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if(progDialog.isShowing())
								progDialog.dismiss();
							Log.e("response", ""+response);
							parseRes(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						if(progDialog.isShowing())
							progDialog.dismiss();
						// A network or server error ends this attempt and leaves the cart
						// untouched.
						Custom_Toast.show(CheckOutAddress.this, "Your order could not be placed!");
					}
				}) {
			@Override
			protected Map<String, String> getParams()
			{
				// Volley sends these as a form-encoded POST body and calls this when it builds the
				// request, after validation has filled the fields.
				Map<String, String>  params = new HashMap<String, String>();
				params.put("user_id", UserId);
				params.put("email", Email);
				params.put("phone", mobile);
				params.put("first_name",Name);
	            params.put("last_name", Name);
	            params.put("company", "");
	            params.put("address_1", Add1);
	            params.put("address_2", Add2);
	            params.put("city", City);
	            params.put("state", State);
	            params.put("postcode", Pincode);
	            params.put("payment_method", paymentMethod);
	            params.put("line_items", productList.toString());
	            // Coupon and discount are read again from the intent, so they hold the same values
	            // as promo and discount from initUI.
	            params.put("coupon", getIntent().getStringExtra("Coupon"));
	            params.put("discount", getIntent().getStringExtra("Discount"));
	            params.put("device_id", DeviceId);

	            Log.e("device_id",""+ params);
				return params;
			}
			};

			int socketTimeout = 60000;// 60 seconds, sent once: a retry could place the order twice
			// Zero retries with the default backoff multiplier, so the single attempt waits up to
			// the full timeout.
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			// Queued on the application-wide request queue; Volley delivers both callbacks on the
			// main thread.
			QuadaNiaApplication.getInstance().getRequestQueue().add(postRequest);
			}
			catch (Exception e) {
				if(progDialog.isShowing())
					progDialog.dismiss();
			Log.e(" Exception Occurs - ", e.toString());
			
			}}
	}
	/**
	 * The order counts as placed only when success is 1 and a response object is present; for
	 * example {"success":0,"message":"X"} shows X, and a reply that does not parse shows the
	 * generic failure toast.
	 */
	protected void parseRes(String response) {
		try{
			JSONObject obj=new JSONObject(response);
			if(obj.getInt("success")==1){
			obj.getJSONObject("response");
			showAlertOk("Message", "Your order is successful!",CheckOutAddress.this);
			}
			else
				Custom_Toast.show(CheckOutAddress.this, obj.getString("message"));
		}
		catch(Exception e){
			e.printStackTrace();
			Custom_Toast.show(CheckOutAddress.this, "Your order could not be placed!");
		}
	}
	/**
	 * Deleting Cart.db empties the cart, and RESULT_OK tells the calling screen that the order
	 * went through.
	 */
	public void showAlertOk(String title,String mes, final Activity activity){
	    Custom_Toast.show(activity, mes);
	    deleteDatabase("Cart.db");
	    setResult(RESULT_OK);
		finish();
	}
	
	private JSONArray getSampleProductList() {
		JSONArray totalList=new JSONArray();
		try{
			for(int i=0;i<2;i++){
			JSONObject obj=new JSONObject();
			JSONObject obj1=new JSONObject();
			JSONArray list=new JSONArray();
			if(i==0){
			obj.put("product_id", "6013");
			obj1.put("quantity","2");
			}
			if(i==1){
				obj.put("product_id", "6014");
				obj1.put("quantity","4");
			}
			list.put(0,obj);		
			list.put(1,obj1);
			totalList.put(i,list);
			}
			Log.e("List items", ""+totalList);
		}
		catch(Exception e){
			e.printStackTrace();
		}
				
		return totalList;
		
	}
	
	private boolean validation() {
		boolean valid=false;
		Name=etName.getText().toString().trim();
		mobile=etmobile.getText().toString().trim();
		Add1=etAdd1.getText().toString().trim();
		Add2=etAdd2.getText().toString().trim();
		City=etCity.getText().toString().trim();
		State=etState.getText().toString().trim();
		Pincode=etPincode.getText().toString().trim();
		if(Name.length()==0){
		etName.setError("Name is empty");}
		else{
			etName.setError(null);
		// Only the length is checked: after trimming the entry must be exactly ten characters, so
		// a nine-character entry is rejected.
		if(mobile.length()!=10){
		etmobile.setError("Enter 10 digit mobile");}
		else{
			etmobile.setError(null);
		if(Add1.length()==0){
		etAdd1.setError("Address is empty");}
		else{
			etAdd1.setError(null);
		if(City.length()==0){
		etCity.setError("City is empty");}
		else{
			etCity.setError(null);
		if(State.length()==0){
		etState.setError("State is empty");}
		else{
			etState.setError(null);
		if(Pincode.length()==0){
		etPincode.setError("Pincode is empty");}
		else{
			etPincode.setError(null);
			objSes.saveDeliveryAdd1(Add1);
			objSes.saveDeliveryAdd2(Add2);
			objSes.saveDeliveryCity(City);
			objSes.saveDeliveryMobile(mobile);
			objSes.saveDeliveryName(Name);
			objSes.saveDeliveryPin(Pincode);
			objSes.saveDeliveryState(State);
			valid=true;
		}
			
		}
			
		}
		}
		}
		}
		return valid;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to the application's tracking each time it becomes visible.
		QuadaNiaApplication.getInstance().trackScreenView(CheckOutAddress.class.getSimpleName());
	}
}
