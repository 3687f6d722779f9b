/*
 * Runs checkout in a WebView. onCreate prepares the session and layout, and initUI builds the
 * progress dialog and header, then calls payment. payment reads the Name, Email, Total and Mobile
 * intent extras, URL-encodes them into the payment endpoint's query and loads it with JavaScript
 * and DOM storage on. The WebView client keeps navigation inside the view and dismisses the dialog
 * when a page finishes. When a fixed success URL finishes, it returns RESULT_OK to the caller and
 * closes.
 */
package com.quadania.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.api.ApiList;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Payment extends Activity implements View.OnClickListener {
	SessionManager objSes;
	Dialog progDialog;
	WebView wv;
	RelativeLayout rlBack;
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objSes = new SessionManager(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment);
		initUI();

	}

	private void initUI() {
		progDialog = new Dialog(this, R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		wv = (WebView) findViewById(R.id.webView1);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		tvTitle.setText("Checkout");
		payment();

	}

	// URL-encodes a query value; null stays the literal "null"
	private static String encode(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void payment() {
		String Mobile = getIntent().getStringExtra("Mobile");
		String Email = getIntent().getStringExtra("Email");
		String Name = getIntent().getStringExtra("Name");
		String amount = getIntent().getStringExtra("Total");
		// A missing extra becomes the literal "null" in its parameter; productinfo is fixed.
		String url = ApiList.payment + "?firstname=" + encode(Name) + "&email=" + encode(Email)
				+ "&amount=" + encode(amount) + "&phone=" + encode(Mobile)
				+ "&productinfo=shopapp";
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.loadUrl(url);
		progDialog.show();
		Log.e("payment url",url);
		wv.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every link inside this WebView rather
			// than handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				wv.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("onPageStarted",""+url);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissed on the first finished page; later pages never show it again.
				if (progDialog.isShowing()) {
					progDialog.dismiss();
				}
				// Only an exact match reports success; leaving by the back button keeps the
				// default RESULT_CANCELED.
				if(url.equals("http://www.shop.example/API/droid/success_payumoney")){
					setResult(RESULT_OK);
					finish();
				}
				Log.e("onPageFinished",""+url);
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}

	}

	/**
	 * Reports a screen view each time the activity becomes visible.
	 */
	protected void onResume() {
		super.onResume();
		QuadaNiaApplication.getInstance().trackScreenView(Payment.class.getSimpleName());
	}
}
