/*
 * Runs the checkout screen: it shows the cart items passed in the intent and derives the subtotal,
 * shipping, coupon discount and total from the local SQLite cart. Quantity changes from
 * CheckOutdapter come back through the SubCategoryInterface callbacks, which update the cart and
 * call updateTotal. A coupon goes from showPromoDialog to applyPromo (a Volley POST) to parseRes,
 * which works out the discount by coupon type and hands it to setTotal; setTotal either shows it
 * or undoes it through resetPromo. The steps share state through the TextView texts, which later
 * steps parse back as numbers, so subtotal and shipping must be written before any discount is
 * computed.
 */
package com.quadania.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadania.api.ApiList;
import com.quadania.home.Homepage;
import com.quadania.search.Search;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.subcategory.SubCategoryInterface;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;
import com.quadania.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOutTotal extends Activity implements SubCategoryInterface,
		View.OnClickListener {

	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private TextView tvTitle;
	String DeviceId,android_id;
	private RelativeLayout rlBack;
	/**
	 * Replaced from the intent on each onCreate; the adapter is given this same list object.
	 */
	public static ArrayList<SubCategoriesObject> subCatObjList;
	private static final String SUB_CAT_LIST = "sub_category_list";
	private TextView tvSubTotal, tvTotal, tvShipping, tvCoupons, tvCouponsLabel;
	private Button btnProceed, btnPromo;
	SessionManager objSes;
	Dialog progDialog;

	/**
	 * promo is set only when the server accepts a coupon, and promoResponse keeps that accepted
	 * JSON; resetPromo empties both, and an empty promoResponse means no coupon is active.
	 */
	String promo = "", promoResponse = "";
	ImageView imgHeaderSearch;
	/**
	 * True when the computed total is zero or the cart subtotal is not positive; it blocks both
	 * the promo and the proceed buttons.
	 */
	boolean isEmpty = false;
	String rs;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout);
		 rs=getResources().getString(R.string.Rs);
		// Sent as device_id in the promo request.
		DeviceId = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("android ID",android_id+"  "+DeviceId);
		objSes = new SessionManager(this);
		progDialog = new Dialog(this, R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		imgHeaderSearch = (ImageView) findViewById(R.id.headersearch);
		imgHeaderSearch.setOnClickListener(this);

		// The intent must carry the list under SUB_CAT_LIST; without an extras bundle this line
		// throws.
		subCatObjList = getIntent().getExtras().getParcelableArrayList(
				SUB_CAT_LIST);
		// With an empty list none of the other views or listeners are bound, so only the search
		// header responds.
		if (subCatObjList.size() > 0) {
			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new CheckOutdapter(CheckOutTotal.this, subCatObjList,
					this);

			mRecyclerView.setAdapter(mAdapter);
			tvSubTotal = (TextView) findViewById(R.id.tv_sub_total);
			tvTotal = (TextView) findViewById(R.id.tv_total);
			tvShipping = (TextView) findViewById(R.id.tv_shipping);
			tvCoupons = (TextView) findViewById(R.id.tv_coupons_applied);
			tvCouponsLabel = (TextView) findViewById(R.id.coupons_applied);
			btnProceed = (Button) findViewById(R.id.btn_proceed);
			btnPromo = (Button) findViewById(R.id.btn_promo);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			rlBack = (RelativeLayout) findViewById(R.id.rl_back);
			rlBack.setOnClickListener(this);
			tvTitle.setText("Checkout");
			btnProceed.setOnClickListener(this);
			btnPromo.setOnClickListener(this);
			// Zero placeholders, overwritten at once by updateTotal from the cart's stored total.
			tvSubTotal.setText("0.00");
			tvTotal.setText("0.00");
			tvShipping.setText("0.00");
			tvCoupons.setText("0.00");
			// Each use opens its own SqliteCart and closes it straight after, as every other
			// method here does.
			SqliteCart cart = new SqliteCart(CheckOutTotal.this);
			updateTotal(cart.getTotalPrice());
			cart.close();
		}
	}

	/**
	 * Called by CheckOutdapter's minus button only when the row count is above zero; it updates
	 * the cart, pushes the new total text to Homepage and recomputes this screen.
	 */
	@Override
	public void subCategoryItemDecrease(SubCategoriesObject subCategoriesObject) {
		SqliteCart cart = new SqliteCart(CheckOutTotal.this);
		cart.deleteValues(subCategoriesObject);
		Homepage.setCart("Total: "+rs+" " + cart.getTotalPrice());
		updateTotal(cart.getTotalPrice());
		cart.close();
	}

	/**
	 * Writes the subtotal, picks the shipping from it, then either replays an active coupon or
	 * writes subtotal plus shipping; e.g. 200.0 gives shipping 50.00 and total 250.0, while 250.0
	 * gives shipping 0.00 and total 250.0.
	 */
	private void updateTotal(Double subtotal) {
		try {
			tvSubTotal.setText("" + subtotal);
			// Orders below 250 pay a flat shipping charge
			if (subtotal < 250.00) {
				tvShipping.setText("50.00");
			} else {
				tvShipping.setText("0.00");
			}
			if (subtotal > 0.00) {

				// A stored promo response, kept only for an applied coupon, is replayed so the
				// discount and the min/max limits are checked again against the new subtotal.
				if (promoResponse.length() > 0) {
					parseRes(promoResponse, promo);
				} else {
					// Shipping is read back from the label set just above, so the two branches
					// cannot disagree.
					Double shipping = Double.parseDouble(tvShipping.getText()
							.toString());
					Double total = subtotal + shipping;
					tvTotal.setText("" + (total));
					Log.e("total", "" + total);

					if (total == 0.00) {
						isEmpty = true;
					} else
						isEmpty = false;
				}
			} else {
				// A zero or negative subtotal zeroes every figure, but promoResponse is left as it
				// is, so the coupon is replayed once items are added again.
				tvCoupons.setText("0.00");
				tvTotal.setText("0.00");
				tvShipping.setText("0.00");
				isEmpty = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called by CheckOutdapter's plus button before the row updates its own count; it adds to the
	 * cart and recomputes the totals the same way as the decrease path.
	 */
	@Override
	public void subCategoryItemAdd(SubCategoriesObject subCategoriesObject) {
		Log.e("id",subCategoriesObject.id+"");
		Log.e("name",subCategoriesObject.name+"");
		Log.e("price",subCategoriesObject.price+"");
		SqliteCart cart = new SqliteCart(CheckOutTotal.this);
		cart.addValues(subCategoriesObject);
		Homepage.setCart("Total: "+rs+" " + cart.getTotalPrice());
		updateTotal(cart.getTotalPrice());
		cart.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_promo:
			if (isEmpty) {
				Utility.showAlertOk("Alert", "Cart is empty",
						CheckOutTotal.this);
			} else
				showPromoDialog();
			break;
		case R.id.btn_proceed:
			// Values are passed as the shown label text, so the next screen receives exactly what
			// the user saw; request code 1 is the code onActivityResult checks.
			if (!isEmpty) {
			Intent i = new Intent(CheckOutTotal.this, CheckOutAddress.class);
			i.putExtra("SubTotal", tvSubTotal.getText().toString());
			i.putExtra("Total", tvTotal.getText().toString());
			i.putExtra("Coupon", promo);
			i.putExtra("Discount", tvCoupons.getText().toString());
			startActivityForResult(i, 1);
			}
			break;
		case R.id.rl_back:
			backNavigation();
			break;
		case R.id.headersearch:
			Intent i = new Intent(CheckOutTotal.this, Search.class);
			startActivity(i);
			break; 
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the address flow returns RESULT_OK, this screen passes RESULT_OK on to its own
		// caller and closes.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				this.setResult(RESULT_OK);
				finish();

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void backNavigation() {
		finish();
	}

	/**
	 * A dialog that cannot be cancelled and asks for a code; Apply sends a non-empty trimmed code
	 * and closes the dialog at once, before the server answers.
	 */
	private void showPromoDialog() {
		final Dialog dialog = new Dialog(CheckOutTotal.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		final EditText etPromo = (EditText) dialog.findViewById(R.id.et_promo);
		Button btnApply = (Button) dialog.findViewById(R.id.btn_apply);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local variable hides the field; the field takes the code only when parseRes
				// gets a success.
				String promo = etPromo.getText().toString().trim();
				if (promo.length() > 0) {
					applyPromo(promo);
					dialog.dismiss();
				} else
					Toast.makeText(CheckOutTotal.this, "Promo is empty!",
							Toast.LENGTH_LONG).show();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the progress dialog and queues the POST on the application's shared queue; both the
	 * response path and the error path dismiss the dialog.
	 */
	protected void applyPromo(final String promo) {
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			String api = ApiList.applyPromoAPI;
			Log.e("", api);

			StringRequest postRequest = new StringRequest(Request.Method.POST,
					api, new Response.Listener<String>() {
						@Override
						public void onResponse(final String response) {

							try {

								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("response Apply Promo", "" + response);
								// parseRes keeps the response when the coupon applies. updateTotal
								// replays it on every cart change until resetPromo clears it.
								parseRes(response, promo);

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

					SqliteCart cart = new SqliteCart(CheckOutTotal.this);
					// subSequence(0, length - 1) drops the last character of each id string before
					// it is logged or sent.
					Log.e("id", ""
							+ cart.ids().subSequence(0,
									(cart.ids()).length() - 1));
					Log.e("cat id", ""
							+ cart.catids().subSequence(0,
									(cart.catids()).length() - 1));

					Map<String, String> params = new HashMap<String, String>();
					params.put("coupon", promo);
					params.put("user_id", objSes.getUserId());
					params.put("device_id", DeviceId);
					params.put("cat_id",""+ cart.catids().subSequence(0,
							(cart.catids()).length() - 1));
					params.put("p_id",""+ cart.ids().subSequence(0,
							(cart.ids()).length() - 1));
					cart.close();

					return params;
				}
			};
			// 60000 ms per attempt, with Volley's default retry count and backoff multiplier.
			int socketTimeout = 60000;

			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);

			RequestQueue queue = QuadaNiaApplication.getInstance().getRequestQueue();
			queue.add(postRequest);
		} catch (Exception e) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
			Log.e(" Exception Occurs - ", e.toString());
		}
	}

	/**
	 * Handles both a fresh server answer and a replay from updateTotal; it reads the live cart
	 * counts and prices each time, so a replay reflects quantity changes.
	 */
	protected void parseRes(String response, String promo) {
		try {
			JSONObject obj = new JSONObject(response);

			int success = obj.getInt("success");
			if (success == 1) {
				SqliteCart cart = new SqliteCart(CheckOutTotal.this);
				HashMap<String, String> countMap = cart.getCartItemsMap();
				HashMap<String, String> priceMap = cart.getCartItemsPriceMap();
				cart.close();
				HashMap<String, String> productListCount = new HashMap<String, String>();
				Log.e("productListCount", "" + countMap);
				Log.e("productListPrice", "" + priceMap);

				// Only a success stores the code and response and swaps the promo button for the
				// coupon row; a failure leaves any earlier coupon in place.
				this.promo = promo;
				tvCoupons.setVisibility(View.VISIBLE);
				tvCouponsLabel.setVisibility(View.VISIBLE);
				btnPromo.setVisibility(View.GONE);
				Double amount = 0.0, minTotal = 0.0, maxTotal = 0.0;
				JSONObject objres = obj.getJSONObject("response");
				amount = Double.parseDouble(objres.getString("discount"));
				minTotal = Double.parseDouble(objres.getString("minimum total"));
				maxTotal = Double.parseDouble(objres.getString("maxinum total"));
				String type = objres.getString("type");

				JSONArray arrayItems = objres.getJSONArray("products");
				// The current subtotal label, used only by the "percent" type.
				Double total = Double.parseDouble(tvSubTotal.getText()
						.toString());
				promoResponse = response;

				// Flat amount per matching unit; e.g. discount 20 with matched products whose
				// counts are 2 and 1 gives 20 × 3 = 60.
				if (type.equals("fixed_product")) {
					int count = 0;
					for (int i = 0; i < arrayItems.length(); i++) {
						String id = arrayItems.get(i).toString();
						if (countMap.containsKey(id)) {
							int c = Integer.parseInt(countMap.get(id));
							count = count + c;
						}
					}
					Log.e("count", count + "");
					setTotal(amount * count, minTotal, maxTotal);
				} else if (type.equals("percent_product")) {
					double discount = 0.00;
					for (int i = 0; i < arrayItems.length(); i++) {
						String id = arrayItems.get(i).toString();
						if (countMap.containsKey(id)) {
							int c = Integer.parseInt(countMap.get(id));
							Log.e("c", c + "");
							double price = Double.parseDouble(priceMap.get(id));
							Log.e("price", price + "");
							double per = (amount * price) / 100;
							Log.e("per", per + "");
							per = per * c;
							Log.e("per", per + "");
							discount = discount + per;
							Log.e("discount", discount + "");
						}
					}
					Log.e("discount", discount + "");
					setTotal(discount, minTotal, maxTotal);

				} else if (type.equals("fixed_cart")) {

					// One flat amount, whatever the items.
					setTotal(amount, minTotal, maxTotal);
				} else if (type.equals("percent")) {

					// Percent of the whole subtotal; e.g. 10 on 300 gives 30. An unknown type
					// applies no discount, but the coupon stays stored.
					setTotal((amount * total) / 100, minTotal, maxTotal);
				}

			} else {
				// A message containing "Error" is replaced by a generic invalid-coupon alert; any
				// other message is shown as sent.
				String msg = obj.getString("message");

				if (msg.contains("Error")) {
					Utility.showAlertOk("Message", "Invalid coupon code!",
							CheckOutTotal.this);
				} else
					Utility.showAlertOk("Message", obj.getString("message"),
							CheckOutTotal.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total is subtotal minus discount plus shipping; e.g. subtotal 300, discount 30, shipping 0
	 * gives 270.
	 */
	private void setTotal(double amount, double minTot, double maxTot) {
		double total1 = Double.parseDouble(tvTotal.getText().toString());
		double shipping = Double.parseDouble(tvShipping.getText().toString());
		double subtotal = Double.parseDouble(tvSubTotal.getText().toString());
		double total = subtotal - amount;
		total = total + shipping;
		
		Log.e("subtotal", subtotal + "");
		Log.e("minTot", minTot + "");
		// The limits are checked against the subtotal before discount, and a limit of zero means
		// no limit.
		if (minTot > 0 && subtotal < minTot) {
			Utility.showAlertOk("", "Minimum total is " + minTot,
					CheckOutTotal.this);
			resetPromo();
		} else if (maxTot > 0 && subtotal > maxTot) {
			Utility.showAlertOk("", "Maximum total is " + maxTot,
					CheckOutTotal.this);
			resetPromo();
		} else {
			tvTotal.setText("" + Utility.fmt(total));
			tvCoupons.setText("" + Utility.fmt(amount));
		}

		// isEmpty follows the discounted total computed above, even when a limit check has just
		// reset the coupon.
		if (total == 0.00)
			isEmpty = true;
		else
			isEmpty = false;
		// A discount larger than the amount due shows 0.00, while isEmpty stays false so checkout
		// can continue.
		if (total < 0.00) {
			tvTotal.setText("0.00");
		}
	}

	/**
	 * Restores subtotal plus shipping and clears the stored code and response, so updateTotal
	 * stops replaying the coupon.
	 */
	private void resetPromo() {
		double subtotal = Double.parseDouble(tvSubTotal.getText().toString());
		double shipping = Double.parseDouble(tvShipping.getText().toString());
		double total = subtotal + shipping;
		tvTotal.setText("" + Utility.fmt(total));
		tvCoupons.setText("0.00");
		promo = "";
		promoResponse = "";
		tvCoupons.setVisibility(View.GONE);
		tvCouponsLabel.setVisibility(View.GONE);
		btnPromo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen by its class name to the application's tracking on every resume.
		QuadaNiaApplication.getInstance().trackScreenView(
				CheckOutTotal.class.getSimpleName());
	}
}
