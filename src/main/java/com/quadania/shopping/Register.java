/*
 * A fragment that works in one of two modes, chosen by the "from" argument. In "login" mode it
 * takes email and password, and showing or hiding the phone field switches between login and
 * registration. In any other mode it loads the saved user's profile and switches between an
 * edit-profile field set and a change-password field set. The visibility of etPhone and etNewPwd
 * is the state that chooses both the validation branch and the request to send. Each request shows
 * progDialog, posts through the application's Volley queue and hands the reply to a parse method
 * that checks for "success" equal to 1.
 */
package com.quadania.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.api.ApiList;
import com.quadania.home.Homepage;
import com.quadania.update.BookNowActivity;
import com.quadania.util.SessionManager;
import com.quadania.util.Utility;
import com.quadania.util.ValidateCheckingClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Register extends Fragment {
	/**
	 * Filled in onCreateView from Settings.Secure.ANDROID_ID and sent as device_id with each login
	 * or register request.
	 */
	String DeviceId;
	String android_id;
	EditText etMail, etPwd, etFName, etLName, etUname, etNewPwd, etNewPwdAgain,
			etPhone;
	Button btnRegister;
	/**
	 * Validation copies the trimmed input into these fields, and the getParams overrides read them
	 * when Volley builds the body, so each request carries the values from the last submit.
	 */
	String from = "", email = "", mobile = "", pwd = "", fName = "",
			lName = "", uName = "", newPwd = "", newPwdAgain = "";
	TextView txtLoginOrRegister, tc;
	/**
	 * A single dialog is shared by every request: callers show it only if it is hidden and
	 * callbacks dismiss it only if it is showing.
	 */
	Dialog progDialog;
	/**
	 * Source of userId and holder of the saved profile JSON and the session flag.
	 */
	SessionManager objSes;
	RegisterInterface regInterface;
	/**
	 * Kept as a field so that parseRes can still read "frombooknowactivity" after the reply
	 * arrives.
	 */
	Bundle args;
	/** class name for logging purpose */
	public static final String MODULE = "Register";
	/**
	 * Static and shared by all instances; each request method overwrites it to label its own log
	 * lines.
	 */
	public static String TAG = "";
	/**
	 * Read once in onCreateView and sent as user_id in profile, update and password requests.
	 */
	String userId;

	public Register() {
		this.regInterface = regInterface;
	}

	/**
	 * Inflates the view, reads the device id, wires the terms link, sets the first field set for
	 * the mode, then attaches the mode toggle and submit listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.register, container, false);
		DeviceId = Settings.Secure.getString(this.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("android ID", android_id+"  "+DeviceId);
		
		etMail = (EditText) rootView.findViewById(R.id.et_email);
		etPwd = (EditText) rootView.findViewById(R.id.et_pwd);
		etFName = (EditText) rootView.findViewById(R.id.et_first_name);
		etLName = (EditText) rootView.findViewById(R.id.et_last_name);
		etUname = (EditText) rootView.findViewById(R.id.et_user_name);
		etNewPwd = (EditText) rootView.findViewById(R.id.et_pwd_new);
		etNewPwdAgain = (EditText) rootView.findViewById(R.id.et_pwd_new_again);
		
		etPhone = (EditText) rootView.findViewById(R.id.et_phone);
		btnRegister = (Button) rootView.findViewById(R.id.btn_register);
		progDialog = new Dialog(getActivity(), R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		objSes = new SessionManager(getActivity());
		txtLoginOrRegister = (TextView) rootView
				.findViewById(R.id.tvreglog);
		
		
		tc=(TextView)rootView.findViewById(R.id.tc);
		// The terms link is visible in both modes.
		rootView.findViewById(R.id.tc).setVisibility(View.VISIBLE);
		SpannableString cont = new SpannableString(getResources().getString(R.string.Tc));
		cont.setSpan(new UnderlineSpan(), 0, cont.length(), 0);
		tc.setText(cont);
		tc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				 // Opens ApiList.Tc in whatever app handles ACTION_VIEW for that URI.
				 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiList.Tc));
				    startActivity(browserIntent);
				
			}
		});
		
		
		userId = objSes.getUserId();
		// The arguments must hold a non-null "from" string; a missing bundle or key throws here or
		// at the equals below.
		args = getArguments();
		from = args.getString("from");
		// The phone field keeps its state from the layout here, and changeLayout then flips it, so
		// that state decides whether the screen opens on login or on register.
		if (from.equals("login")) {
			etPwd.setHint("Password");
			etFName.setVisibility(View.GONE);
			etLName.setVisibility(View.GONE);
			etUname.setVisibility(View.GONE);
			etNewPwd.setVisibility(View.GONE);
			etNewPwdAgain.setVisibility(View.GONE);
			etMail.setVisibility(View.VISIBLE);
			etPwd.setVisibility(View.VISIBLE);
			SpannableString content = new SpannableString("Login");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			txtLoginOrRegister.setText(content);
			changeLayout();
		} else {
			etFName.setVisibility(View.VISIBLE);
			etLName.setVisibility(View.VISIBLE);
			etUname.setVisibility(View.VISIBLE);
			etMail.setVisibility(View.VISIBLE);
			etNewPwd.setVisibility(View.GONE);
			etNewPwdAgain.setVisibility(View.GONE);
			etPhone.setVisibility(View.GONE);
			etPwd.setVisibility(View.GONE);
			tc.setVisibility(View.VISIBLE);
			// The fields fill in later, when parseProfile runs on the reply.
			getProfile();
			SpannableString content = new SpannableString("Change Password");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			txtLoginOrRegister.setText(content);
			btnRegister.setText("SAVE");
		}

		txtLoginOrRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLayout();
			}
		});
		// A single button serves all four sub-modes: "from" picks the process method, and field
		// visibility inside it picks the action.
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (from.equals("login")) {
					registerProcess();
				} else {
					profileProcess();
				}
			}
		});

		return rootView;
	}

	/**
	 * Posts only user_id to the profile endpoint, and parseProfile then stores the reply and fills
	 * the form.
	 */
	private void getProfile() {
		TAG = " get profile";

		Log.d(MODULE, TAG);
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			String api = ApiList.getProfile;
			StringRequest postRequest = new StringRequest(
					Request.Method.POST, api,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("response", "" + response);
								parseProfile(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if (progDialog.isShowing()) {
								progDialog.dismiss();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userId);
					return params;
				}
			};
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			// Volley delivers the listener callbacks on the main thread, so they can touch the
			// views directly.
			QuadaNiaApplication.getInstance().getRequestQueue().add(postRequest);
		} catch (Exception e) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}

			Log.e(MODULE, TAG + " Exception Occurs - " + e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		QuadaNiaApplication.getInstance().trackScreenView(Register.class
				.getSimpleName());
	}

	/**
	 * Runs a chain of checks where the first failure sets an error on its field and stops; the
	 * request goes out only when every check passes.
	 */
	protected void profileProcess() {
		fName = etFName.getText().toString().trim();
		lName = etLName.getText().toString().trim();
		uName = etUname.getText().toString().trim();
		email = etMail.getText().toString().trim();
		
		pwd = etPwd.getText().toString().trim();
		newPwd = etNewPwd.getText().toString().trim();
		newPwdAgain = etNewPwdAgain.getText().toString().trim();
		
		if (etNewPwd.getVisibility() == View.GONE) {
			// Only first name and email are required, so last name and user name may go empty.
			if (fName.length() == 0) {
				etFName.setError("Enter first name!");
			} else if (email.length() == 0) {
				etMail.setError("Enter mail id!");
			} else if (!checkEmailCorrect(email)) {
				etMail.setError("Enter is not valid!");
			} else {
				etMail.setError(null);
				updateProfile();
			}
		} else {
			// Example: old "abc12345" (8 chars) with new "newpass12" typed twice reaches
			// changePassword, while a new password of "short" stops at the length check on
			// etNewPwd.
			if (pwd.length() == 0) {
				etPwd.setError("Enter password!");
			} else if (pwd.length() < 8) {
				etPwd.setError("Password minimum length is 8!");
			} else if (newPwd.length() < 8) {
				etNewPwd.setError("Password minimum length is 8!");
				etPwd.setError(null);
			} else if (newPwdAgain.length() < 8) {
				etNewPwdAgain.setError("Password minimum length is 8!");
				etNewPwd.setError(null);
			} else if (!newPwd.equals(newPwdAgain)) {
				etNewPwdAgain.setError("Password doesn't match!");
			} else {
				etNewPwdAgain.setError(null);
				changePassword();
			}
		}
	}

	/**
	 * Posts user_id, old_pwd and new_pwd taken from the fields that profileProcess filled.
	 */
	private void changePassword() {
		TAG = " changePassword";

		Log.d(MODULE, TAG);
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			String api = ApiList.changePassword;
			StringRequest postRequest = new StringRequest(
					Request.Method.POST, api,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("response", "" + response);
								parseChangePassword(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if (progDialog.isShowing()) {
								progDialog.dismiss();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userId);
					params.put("old_pwd", pwd);
					params.put("new_pwd", newPwd);
					return params;
				}
			};
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			QuadaNiaApplication.getInstance().getRequestQueue().add(postRequest);
		} catch (Exception e) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}

			Log.e(MODULE, TAG + " Exception Occurs - " + e);
		}
	}

	/**
	 * A "success" of 1 shows a confirmation and clears every field; any other value is reported as
	 * a wrong old password. Bad JSON or a missing key is printed and no alert appears.
	 */
	protected void parseChangePassword(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			int success = obj.getInt("success");
			if (success == 1) {
				

				Utility.showAlertOk("Alert", "Password changed successfully!",
						getActivity());
				clearTextView();
			} else {
				Utility.showAlertOk("Alert", "Old password is wrong!",
						getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears all eight inputs, the hidden ones included.
	 */
	private void clearTextView() {
		etFName.setText("");
		etLName.setText("");
		etMail.setText("");
		etNewPwd.setText("");
		etNewPwdAgain.setText("");
		etPwd.setText("");
		etPhone.setText("");
		etUname.setText("");
	}

	/**
	 * The confirmation shows before the "response" object is read, so if that key is missing the
	 * alert still appears but the saved profile stays unchanged.
	 */
	protected void parseProfileEdit(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			int success = obj.getInt("success");
			if (success == 1) {
				Utility.showAlertOk("Message", "Profile modified",
						getActivity());
				JSONObject resObj = obj.getJSONObject("response");
				objSes.saveUserProfile(resObj.toString());

			} else {
				Utility.showAlertOk("Alert", "Please try again later",
						getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the profile first and then fills the fields through the SessionManager getters, so the
	 * form shows whatever those getters pull from the stored JSON.
	 */
	protected void parseProfile(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			int success = obj.getInt("success");
			if (success == 1) {
				JSONObject resObj = obj.getJSONObject("response");
				objSes.saveUserProfile(resObj.toString());
				etFName.setText(objSes.getUserFname());
				etLName.setText(objSes.getUserLname());
				etMail.setText(objSes.getUserEmail());
				etUname.setText(objSes.getUserDisplayName());
				// Puts the cursor at the end of the filled email.
				etMail.setSelection(etMail.getText().toString().length());
			} else {
				Utility.showAlertOk("Alert", "Please try again later",
						getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts user_id, first and last name, user name and email, as captured by profileProcess.
	 */
	private void updateProfile() {
		TAG = " changePassword";

		Log.d(MODULE, TAG);
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			String api = ApiList.updateProfile;
			StringRequest postRequest = new StringRequest(
					Request.Method.POST, api,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("response", "" + response);
								parseProfileEdit(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if (progDialog.isShowing()) {
								progDialog.dismiss();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					Log.e("user_id", userId);
					Log.e("first_name", fName);
					Log.e("last_name", lName);
					Log.e("user_name", uName);
					Log.e("email", email);

					params.put("user_id", userId);
					params.put("first_name", fName);
					params.put("last_name", lName);
					params.put("user_name", uName);
					params.put("email", email);

					return params;
				}
			};
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			QuadaNiaApplication.getInstance().getRequestQueue().add(postRequest);
		} catch (Exception e) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}

			Log.e(MODULE, TAG + " Exception Occurs - " + e);
		}
	}

	/**
	 * Flips between the two field sets of the current mode; the link always names the other set
	 * and the button names the current action.
	 */
	protected void changeLayout() {
		if (from.equals("login")) {
			// Example in login mode: when the phone field is visible it is hidden, the link reads
			// "Register" and the button reads "Login", which selects the login endpoint in
			// register.
			if (etPhone.getVisibility() == View.VISIBLE) {
				SpannableString content = new SpannableString("Register");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				txtLoginOrRegister.setText(content);
				etPhone.setVisibility(View.GONE);
				btnRegister.setText("Login");
			} else {
				SpannableString content = new SpannableString("Login");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				txtLoginOrRegister.setText(content);
				etPhone.setVisibility(View.VISIBLE);
				btnRegister.setText("Register");
			}
		} else {
			if (etNewPwd.getVisibility() == View.GONE) {
				etFName.setVisibility(View.GONE);
				etLName.setVisibility(View.GONE);
				etUname.setVisibility(View.GONE);
				etNewPwd.setVisibility(View.VISIBLE);
				etNewPwdAgain.setVisibility(View.VISIBLE);
				etMail.setVisibility(View.GONE);
				etPwd.setVisibility(View.VISIBLE);
				// In this set etPwd holds the current password, which changePassword sends as
				// old_pwd.
				etPwd.setHint("Old Password");
				SpannableString content = new SpannableString("Edit Profile");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				txtLoginOrRegister.setText(content);
				btnRegister.setText("Save");
			} else {
				etFName.setVisibility(View.VISIBLE);
				etLName.setVisibility(View.VISIBLE);
				etUname.setVisibility(View.VISIBLE);
				etNewPwd.setVisibility(View.GONE);
				etNewPwdAgain.setVisibility(View.GONE);
				etMail.setVisibility(View.VISIBLE);
				etPwd.setVisibility(View.GONE);
				SpannableString content = new SpannableString(
						"Change Password");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				txtLoginOrRegister.setText(content);
				btnRegister.setText("Save");
			}
		}
	}

	/**
	 * The phone checks apply only while the phone field is visible, that is, when registering. The
	 * length is counted after trimming and the characters are not checked here, so "98765" fails
	 * with 5 chars and any 10 chars pass.
	 */
	protected void registerProcess() {
		email = etMail.getText().toString().trim();
		mobile = etPhone.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		if (email.length() == 0) {
			etMail.setError("Enter mail id!");
		} else if (!checkEmailCorrect(email)) {
			etMail.setError("Email is not valid!");
		} else if (((etPhone.getVisibility() == View.VISIBLE) && (mobile
				.length() == 0))) {
			etMail.setError(null);
			etPhone.setError("Enter mobile number!");
		} else if (((etPhone.getVisibility() == View.VISIBLE) && (mobile
				.length() != 10))) {
			etPhone.setError("Enter 10 digit mobile number!");
		} else if (pwd.length() < 8) {
			etPhone.setError(null);
			etPwd.setError("Password must have minimum 8 characters");
		} else {
			etPwd.setError(null);
			register();
		}
	}

	/**
	 * Picks the endpoint from phone visibility and adds mobile_number only in that case; email,
	 * password and device_id are sent in both cases.
	 */
	private void register() {
		TAG = " Register";

		Log.d(MODULE, TAG);
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			String api = ApiList.registerAPI;

			// login when the phone field is hidden, register otherwise
			if (etPhone.getVisibility() == View.GONE) {
				api = ApiList.loginAPI;
			}
			Log.e("register api", api);
			StringRequest postRequest = new StringRequest(
					Request.Method.POST, api,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("register response", "" + response);
								parseRes(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if (progDialog.isShowing()) {
								progDialog.dismiss();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("email", email);
					if (etPhone.getVisibility() == View.VISIBLE) {
						params.put("mobile_number", mobile);
					}
					params.put("password", pwd);
					params.put("device_id", DeviceId);


					Log.e("ID", "" + DeviceId);
					
					return params;
				}
			};
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			QuadaNiaApplication.getInstance().getRequestQueue().add(postRequest);
		} catch (Exception e) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}

			Log.e(MODULE, TAG + " Exception Occurs - " + e);
		}
	}

	/**
	 * On success it marks the session, stores the "response" profile and opens the next screen,
	 * then finishes the host activity.
	 */
	protected void parseRes(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			int success = obj.getInt("success");
			if (success == 1) {
				objSes.setSession(1);
				// This local shadows the field and tells the next activity whether the user logged
				// in or registered.
				String from = "login";
				if (etPhone.getVisibility() == View.VISIBLE)
					from = "register";
				JSONObject resObj = obj.getJSONObject("response");
				objSes.saveUserProfile(resObj.toString());
				Log.e("Login success", "Login Success");

				try {
					// Without a "frombooknowactivity" argument the Homepage branch below runs.
					if("homeActivity".equals(args.getString("frombooknowactivity"))){
			 			Log.d("if block", ""+args.getString("frombooknowactivity"));
			 			 
				 		Intent i = new Intent(getActivity(), BookNowActivity.class);
				 
							// REORDER_TO_FRONT brings an existing BookNowActivity instance forward
							// instead of stacking a new one.
							i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				 

				i.putExtra("flagsuccess", "Login Success");
				i.putExtra("from", from);
				startActivity(i);
					 getActivity().finish();

				}
			 else{
				 Log.d("else block", ""+args.getString("frombooknowactivity"));
				 
					Intent i = new Intent(getActivity(), Homepage.class);
					 

				i.putExtra("flagsuccess", "Login Success");
					i.putExtra("from", from);
					startActivity(i);
				}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after either branch, even when starting the activity threw, because the
				// inner catch swallows that error.
				getActivity().finish();
						
			} else {
				// If "message" is missing this throws into the outer catch, so no alert appears
				// and the fields are not cleared.
				String message = obj.getString("message");
				Utility.showAlertOk("Alert", message, getActivity());
				clearTextView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the check to ValidateCheckingClass.emailValidate and returns its result.
	 */
	private Boolean checkEmailCorrect(String email) {
		ValidateCheckingClass emailValidator = new ValidateCheckingClass();
		return (emailValidator.emailValidate(email));
	}

}
