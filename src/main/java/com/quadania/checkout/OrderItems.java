/*
 * Shows the signed-in user's past orders as a list. onCreate builds a transparent progress dialog,
 * hides the totals section, wires the back and search header buttons, then calls getItems.
 * getItems queues a Volley GET on the app-wide queue, with the session user id appended to the
 * orders endpoint. The success listener dismisses the dialog and passes the body to parseRes.
 * parseRes turns each order, with its line items as SubCategoriesObject, into an OrederItemObject
 * in objList and attaches an OrderItemsAdapter that gets this activity as its CategoryInterface
 * callback.
 */
package com.quadania.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannevio.category.CategoryInterface;
import com.quadania.api.ApiList;
import com.quadania.search.Search;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItems extends Activity implements
		View.OnClickListener, CategoryInterface {
	/**
	 * Currency prefix read from resources in onCreate and prepended to every order total in
	 * parseRes, so it must be set before any response is parsed.
	 */
	String rs;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	/**
	 * Created in onCreate, but parseRes fills and displays objList instead.
	 */
	private ArrayList<OrederItemObject> orderList;
	private RecyclerView.LayoutManager mLayoutManager;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	/**
	 * List handed to the adapter; each successful parse replaces it with a new list, so an earlier
	 * adapter keeps the old reference.
	 */
	private ArrayList<OrederItemObject> objList = new ArrayList<OrederItemObject>();
	Dialog progDialog;
	private RelativeLayout rlBack;
	private TextView tvTitle;
	ImageView imgHeaderSearch;
	private TextView tvNoItems;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkout);
		rs = getResources().getString(R.string.Rs);
		// Must exist before getItems runs at the end of onCreate, since getItems and both response
		// listeners dereference it.
		progDialog = new Dialog(this, R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);

		orderList = new ArrayList<OrederItemObject>();

		ScrollView sv = (ScrollView) findViewById(R.id.total);
		// This screen reuses the checkout layout but only needs the list, so the totals section is
		// hidden.
		sv.setVisibility(View.GONE);

		tvNoItems = (TextView) findViewById(R.id.tv_no_items);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);

		// A linear manager is used until data arrives; parseRes swaps in a one-column staggered
		// grid.
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		rlBack.setOnClickListener(this);
		tvTitle.setText("Order Items");
		imgHeaderSearch = (ImageView) findViewById(R.id.headersearch);
		imgHeaderSearch.setOnClickListener(this);
		getItems();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.rl_back:
			backNavigation();
			break;

		// finish() removes this screen from the back stack, so backing out of Search does not
		// return here.
		case R.id.headersearch:
			i = new Intent(OrderItems.this, Search.class);
			startActivity(i);
			finish();
			break;
		}
	}

	private void backNavigation() {

		finish();
	}

	/**
	 * Shows the dialog unless it is already up, then builds and queues the request; an exception
	 * while building only dismisses the dialog and logs.
	 */
	protected void getItems() {
		try {
			if (!progDialog.isShowing()) {
				progDialog.show();
			}

			// The user id is concatenated straight onto this endpoint string with no separator
			// added here, so the endpoint must already end where the id belongs.
			final String api = ApiList.getOrders;
			Log.e("Api getorder ", api + new SessionManager(OrderItems.this).getUserId());
			StringRequest postRequest = new StringRequest(Request.Method.GET,
					api + new SessionManager(OrderItems.this).getUserId(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// Dismissed before parsing, so a failure in parseRes cannot leave
								// the spinner on screen.
								if (progDialog.isShowing()) {
									progDialog.dismiss();
								}
								Log.e("Api getorder ", api);
								Log.e("response", "" + response);
								parseRes(response);

							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure only the dialog is dismissed; the list stays
							// empty and the no-items label stays hidden.
							error.printStackTrace();
							if (progDialog.isShowing()) {
								progDialog.dismiss();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					Log.e("user id-->", ""
							+ new SessionManager(OrderItems.this).getUserId());
					params.put("user_id",
							new SessionManager(OrderItems.this).getUserId());

					return params;
				}
			};

			// 60000 ms initial timeout; DefaultRetryPolicy retries the default number of times,
			// growing the timeout by the default backoff multiplier each retry.
			int socketTimeout = 60000;// 60 seconds
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			// The application-wide queue is shared, so this request runs alongside others from the
			// app.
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
	 * Expects {"success":1,"orders":[...]}; any other success value leaves the screen unchanged
	 * with no message, while malformed JSON or a missing key throws into the catch below and shows
	 * a toast.
	 */
	protected void parseRes(String response) {
		try {
			Log.e("response OrderItem", "" + response);
			JSONObject obj = new JSONObject(response);
			int success = obj.getInt("success");
			if (success == 1) {
				// Clearing first also empties the list held by any adapter built on an earlier
				// parse.
				objList.clear();
				objList = new ArrayList<OrederItemObject>();
				JSONArray objArray = obj.getJSONArray("orders");
				if (objArray.length() > 0) {
					for (int i = 0; i < objArray.length(); i++) {
						JSONObject objItems = objArray.getJSONObject(i);
						String id = objItems.getString("order_ID");
						String status = objItems.getString("order_status");

						String date = objItems.getString("order_date");

						// Payment is always empty here; the adapter hides that row anyway.
						String payment = "";

						// With prefix P and total_price "250" the stored total is "P250".
						String total = rs + objItems.getString("total_price");

						ArrayList<SubCategoriesObject> subCatObjList = new ArrayList<SubCategoriesObject>();
						// For Subcat list
						JSONArray arraySub = objItems.getJSONArray("items");
						for (int j = 0; j < arraySub.length(); j++) {
							JSONObject obj1 = arraySub.getJSONObject(j);
							String nameSub = obj1.getString("Product_name");
							String price = obj1.getString("price");
							String quantity = obj1.getString("quantity");

							// Only name, price and quantity come from the JSON; the first slot is
							// empty and the product name fills the other six text slots.
							SubCategoriesObject object = new SubCategoriesObject(
									"", nameSub, nameSub, nameSub,
									nameSub, price, quantity, nameSub, nameSub);
							subCatObjList.add(object);
						}
						OrederItemObject data;
						data = new OrederItemObject(id, status, date, payment,
								total, subCatObjList);
						objList.add(data);

					}
					// A vertical staggered grid with one span renders as a single column.
					staggeredGridLayoutManager = new StaggeredGridLayoutManager(
							1, StaggeredGridLayoutManager.VERTICAL);
					mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
					mAdapter = new OrderItemsAdapter(this, objList, this);
					mRecyclerView.setAdapter(mAdapter);
				} else {
					// Shown only when the orders array is empty; nothing in this class hides it
					// again.
					tvNoItems.setVisibility(View.VISIBLE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OrderItems.this, "Could not load your orders!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Logs the id and shows it as a toast; the adapter shown never calls this.
	 */
	@Override
	public void categoryClicked(String id, String title) {
		Log.e("id", "" + id);
		Toast.makeText(OrderItems.this, id, Toast.LENGTH_SHORT).show();
	}

}
