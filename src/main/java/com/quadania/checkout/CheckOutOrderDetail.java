/*
 * Shows a read-only list of checked-out items passed in by the caller and hides the totals area.
 * onCreate copies the parcelable list from the intent into a static field and, when it is not
 * empty, binds it to a single-column vertical RecyclerView through CheckOutdOrderapter, which gets
 * this activity as its item callback. The add and decrease callbacks do nothing here, so
 * quantities cannot be changed on this screen.
 */
package com.quadania.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadania.search.Search;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.subcategory.SubCategoryInterface;
import com.quadania.util.SessionManager;

import java.util.ArrayList;

public class CheckOutOrderDetail extends Activity implements SubCategoryInterface,View.OnClickListener{

	/**
	 * The caller must supply this extra: if getExtras() or the list is null, onCreate throws.
	 */
	private static final String SUB_CAT_LIST = "sub_category_list";
	/**
	 * Because it is static, the last list loaded stays reachable from other classes after this
	 * screen closes.
	 */
	public static ArrayList<SubCategoriesObject> subCatObjList;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private TextView tvTitle;
	private RelativeLayout rlBack;
	String rs;
	ImageView imgHeaderSearch;
	Dialog progDialog;
	SessionManager objSes;
	String android_id;
	String DeviceId;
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
		DeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
		Log.e("android ID", android_id+"  "+DeviceId);
		objSes=new SessionManager(CheckOutOrderDetail.this);
		progDialog = new Dialog(CheckOutOrderDetail.this, R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		imgHeaderSearch=(ImageView)findViewById(R.id.headersearch);
		imgHeaderSearch.setOnClickListener(this);
		subCatObjList = getIntent().getExtras().getParcelableArrayList(
				SUB_CAT_LIST);
		// The title, back handler and adapter are set only inside this branch, so an empty list
		// leaves the header unbound.
		if (subCatObjList.size() > 0) {

			mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			mRecyclerView.setHasFixedSize(true);

			// use a linear layout manager
			mLayoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(mLayoutManager);

			ScrollView sv=(ScrollView)findViewById(R.id.total);
			sv.setVisibility(View.GONE);
			// This replaces the linear manager set just above, and the last layout manager
			// assigned is the one used.
			StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
					1, StaggeredGridLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

			mAdapter = new CheckOutdOrderapter(this, subCatObjList, this);
			mRecyclerView.setAdapter(mAdapter);

			mRecyclerView.setHasFixedSize(true);
			tvTitle=(TextView)findViewById(R.id.tv_title);
			rlBack=(RelativeLayout)findViewById(R.id.rl_back);
			rlBack.setOnClickListener(this);
			tvTitle.setText("Checkout");
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.checkoyt_totallayout);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void subCategoryItemDecrease(SubCategoriesObject subCategoriesObject) {

	}

	@Override
	public void subCategoryItemAdd(SubCategoriesObject subCategoriesObject) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			backNavigation();
			break;
		case R.id.headersearch:
			// Search replaces this screen instead of opening on top of it.
			Intent i=new Intent(CheckOutOrderDetail.this,Search.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1 is passed back to this screen's own caller, and
		// the screen then closes.
		if(requestCode==1&&resultCode==RESULT_OK){
		    setResult(RESULT_OK);
		    finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void backNavigation() {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to the application's tracking on each resume.
		QuadaNiaApplication.getInstance().trackScreenView(CheckOutOrderDetail.class.getSimpleName());
	}

}
