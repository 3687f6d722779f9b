/*
 * Runs the shop's home screen in one activity: a banner slider, a two-column category grid, a
 * navigation drawer and a cart total footer, with sections swapped by changing view visibility.
 * onCreate asks for banners, then initUI wires the views, drawer and session and asks for the
 * category list. Volley callbacks parse the JSON on the main thread and fill the slider, the grid
 * or the sub-category tabs. Login, register and profile forms replace the grid as fragments. The
 * "homeActivity" intent extra changes several paths: it opens the login form at once, hides the
 * progress dialog and makes back and clicks finish the activity.
 */
package com.quadania.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.lannevio.category.CategoryAdapter;
import com.lannevio.category.CategoryInterface;
import com.lannevio.category.CategoryObjects;
import com.quadania.api.ApiList;
import com.quadania.checkout.CheckOutTotal;
import com.quadania.checkout.OrderItems;
import com.quadania.search.Search;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.shopping.Register;
import com.quadania.shopping.RegisterInterface;
import com.quadania.subcategory.SubCategoriesListObject;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.util.Custom_Toast;
import com.quadania.util.SessionManager;
import com.quadania.util.SqliteCart;
import com.quadania.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is the callback target for grid taps (categoryClicked), Register fragment success
 * (registerSuccessfull), banner taps and slider page changes.
 */
public class Homepage extends ActionBarActivity implements CategoryInterface,OnClickListener,RegisterInterface, BaseSliderView.OnSliderClickListener,
ViewPagerEx.OnPageChangeListener
{
	public static final String MODULE="Homepage"; 
	/**
	 * Static and overwritten by each network method before it logs, so it names the last request
	 * started by any instance.
	 */
	public static String TAG="";
	RecyclerView recyclerView;
	Dialog progDialog;
	private SessionManager objSes;
	SlidingTabLayout slidingTabLayout;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	

	private RelativeLayout rlBack,rlHeader,rl_fragment,rl_checkout;
	private TextView txtcart, tvTitle;
	private Button btnCheckout;
	/**
	 * Static so the static setCart can update the footer without an instance; it points at the
	 * view of the Homepage whose initUI ran last.
	 */
	private  static  TextView tvTotalPriceCart;
	 private ImageButton btnSearch;
	private AdapterSlidingMenu adapter;
	/**
	 * Sub-category groups of the selected category; parseSubCategory refills it and setTabs hands
	 * it to a new ViewPagerAdapter.
	 */
	private ArrayList<SubCategoriesListObject> objList = new ArrayList<SubCategoriesListObject>();  
	private Toolbar toolbar; 
	ImageView imgHeaderSearch;
	private  StaggeredGridLayoutManager staggeredGridLayoutManager;
	ViewPager pager;

	/**
	 * Time in milliseconds of the last back press on the grid view; static and starts at 0, so the
	 * first press never exits.
	 */
	private static long back_pressed;
	/**
	 * When another screen sets this, the next onResume resets it and runs checkout, so it fires
	 * only once.
	 */
	public static boolean fromSearch = false;
	private SliderLayout mDemoSlider;
    /**
     * Banner id to image URL, reset on each banner parse; a repeated id keeps the last image.
     */
    HashMap<String,String> url_maps = new HashMap<String, String>();
    /**
     * Set when checkout meets a logged-out session, so registerSuccessfull resumes checkout
     * instead of showing the success alert; checkout clears it on entry.
     */
    static boolean isLoginFromCheckout=false;
    	/**
    	 * Launch intent kept for later "homeActivity" checks in loginOrLogout, getSubcategories,
    	 * onClick and onBackPressed.
    	 */
    	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);		
		// mDemoSlider is only assigned below, but Volley delivers the response on the main thread,
		// so the callback cannot run until onCreate has returned.
		GetBanners();
		// Must run before the session checks below, since it creates objSes, and before
		// registerSuccessfull, which uses adapter and pager.
		initUI();
		intent = getIntent();
		Log.e("", intent+" "+intent.getStringExtra("flagsuccess"));
		// A login reported through extras refreshes the drawer, passing the "from" extra as the
		// source, "register" or otherwise.
		if(intent.hasExtra("flagsuccess")
				&& intent.getStringExtra("flagsuccess").equals("Login Success")){
			String from=intent.getStringExtra("from");
			registerSuccessfull(from);
		}
		// Users who are not logged in, unless launched with "homeActivity", get a full-screen
		// translucent dialog that only the "yes" text dismisses.
		if(objSes.getSession() != 1 && !intent.hasExtra("homeActivity")){
			//-------alert---------
			final Dialog logoutDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logoutDialog.setContentView(R.layout.custom_logout_dailog);

			Window window = logoutDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			// OR-ing keeps the existing window flags and adds a request to blur what lies behind
			// the dialog.
			params.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

			window.setAttributes(params);
			logoutDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			TextView textView_yes = (TextView) logoutDialog.findViewById(R.id.textView_yes);

            textView_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					logoutDialog.dismiss();
				}
			});
            logoutDialog.show();
		}      
        mDemoSlider = (SliderLayout)findViewById(R.id.slider);
        // loginOrLogout opens the login form when the session is 0. Otherwise it logs the user
        // out, so a logged-in launch with this extra also logs out.
        if(intent.hasExtra("homeActivity")){
        	loginOrLogout();
        }   
	}
	/**
	 * Creates the session and progress dialog, binds the views and click listeners, loads the cart
	 * total, starts the category request, and builds the drawer and its toggle.
	 */
	private void initUI() 
	{
		objSes=new SessionManager(this);
		progDialog=new Dialog(this,R.style.TransparentProgressDialog);
		progDialog.setContentView(R.layout.progress_dialog);
		progDialog.setCanceledOnTouchOutside(false);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		rl_fragment=(RelativeLayout) findViewById(R.id.rl_fragment);
		rl_checkout=(RelativeLayout) findViewById(R.id.rl_checkout); 
		
		rlHeader=(RelativeLayout) findViewById(R.id.header);
		imgHeaderSearch = (ImageView) findViewById(R.id.headersearch);
        imgHeaderSearch.setOnClickListener(this);
        txtcart=(TextView) findViewById(R.id.btn_cart);	
        
		txtcart.setOnClickListener(this);
		
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTotalPriceCart=(TextView) findViewById(R.id.tv_item_price);
		btnCheckout=(Button) findViewById(R.id.btn_checkout);
		btnSearch=(ImageButton) findViewById(R.id.btn_search);
		btnCheckout.setOnClickListener(this);	
		btnSearch.setOnClickListener(this);

		rlBack=(RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.navdrawer);
		
		// The footer is added before setAdapter below; ListView on older Android versions rejects
		// footers added after an adapter is set.
		setFooter();
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if(toolbar != null) 
		{
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
		}
		
		// Assiging the Sliding Tab View and the Tab View
		pager = (ViewPager) findViewById(R.id.viewpager);
		slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		
		mDrawerList.setBackgroundColor(getResources().getColor(R.color.app_color));
		toolbar.setBackgroundColor(getResources().getColor(R.color.app_color));
		slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.app_color));

		// Reads the cart total from local SQLite so the footer is correct before any network
		// reply.
		setCheckoutValue();
		getAndSetListItemData();
		
		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, com.hardik.floatinglabel.R.string.app_name, com.hardik.floatinglabel.R.string.app_name);

		mDrawerLayout.setDrawerListener(drawerToggle);
		// Item 0 shows the user name or "Guest", and item 1 switches between Login and Logout.
		// loginOrLogout and registerSuccessfull rebuild the same five-item order, which the
		// position switch below relies on.
		String sessionLabel="Login",uname="Guest";
		if(objSes.getSession()==1){
			sessionLabel="Logout";
			uname=objSes.getUserDisplayName();
		}
		String[] values = new String[]{
				uname,sessionLabel, "Orders", "Profile", "Contact us" };
		adapter = new AdapterSlidingMenu(values, this);
		
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Position 0, the name row, and the social footer, at position 5, fall to default
				// and do nothing.
				switch (position) 
				{
				case 1:
					loginOrLogout();
					break;
				case 2:
					openOrders();
					break;
				case 3:
					openProfile();
					break;
				case 4:
					Intent browserIntent = new Intent(getApplicationContext(), Contact_Us.class);
			         startActivity(browserIntent);
					break;
				default:
					break;
				}				
			}
		});
	}
	
	/**
	 * Inflates the social links row; each icon opens its ApiList link with ACTION_VIEW in whatever
	 * app handles it.
	 */
	private void setFooter() 
	{
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.social, null);
		
		ImageView btnFB = (ImageView) v.findViewById(R.id.iv_fb);
		ImageView btnTwitter = (ImageView) v.findViewById(R.id.iv_twitter);
		ImageView btnInstagram = (ImageView) v.findViewById(R.id.iv_instagram);
		
		btnFB.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiList.facebook));
		        startActivity(browserIntent);  
			}
		});
		
		btnTwitter.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiList.twitter));
		        startActivity(browserIntent);  
			}
		});
		
		btnInstagram.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiList.instagram));
		        startActivity(browserIntent);  
			}
		});
		
		mDrawerList.addFooterView(v);
	}
	
	/**
	 * Logged-in users (session 1) open OrderItems; anyone else gets an alert and stays here.
	 */
	protected void openOrders() {		
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		if (objSes.getSession()==1) {
			Intent intent=new Intent(this, OrderItems.class);
			startActivity(intent);
		}else{
			Utility.showAlertOk("Alert!","Login to proceed!",this);
		}
	}

	/**
	 * Reuses the Register fragment in profile mode through the "from" argument and hides the
	 * slider while it shows.
	 */
	protected void openProfile() {
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		if (objSes.getSession()==1) {
			Register fragment=new Register();
			Bundle args= new Bundle();
			args.putString("from", "profile");
			fragment.setArguments(args);
			setFragment(fragment,"Profile");
			mDemoSlider.setVisibility(View.GONE);
		}else{
			Utility.showAlertOk("Alert!","Login to proceed!",this);
		}
	}

	/**
	 * Session 0 opens the Register fragment in login mode, with an extra argument when launched
	 * with "homeActivity". Any other session value, not only 1, takes the logout branch. That
	 * branch restores guest labels, sets the session to 0, deletes the Cart.db database, clears
	 * user info and resets the footer.
	 */
	protected void loginOrLogout() {
		mDrawerLayout.closeDrawer(Gravity.LEFT); 
		if(objSes.getSession()==0){
			Register fragment=new Register();
			Bundle args= new Bundle();
			if(intent.hasExtra("homeActivity"))
			{
				args.putString("frombooknowactivity", "homeActivity");
				Log.d("if block", ""+intent.hasExtra("homeActivity"));
			}
			args.putString("from", "login");
			fragment.setArguments(args);
			setFragment(fragment,"Login");
			mDemoSlider.setVisibility(View.GONE);
		}else{
			mDemoSlider.setVisibility(View.VISIBLE);
			String[] values = new String[]{
					"Guest","Login", "Orders", "Profile", "Contact us" };
			adapter.updateList(values);
			objSes.setSession(0);
			deleteDatabase("Cart.db");
			objSes.clearUserInfo();
			String rs=getResources().getString(R.string.Rs);
			// The double 0.00 turns into "0.0" in the string, so the footer reads "Total: ", the
			// Rs string, then " 0.0".
			setCart("Total: "+rs +" "+0.00);
			Custom_Toast.show(this, "You have successfully logout!");
		}
	}

	/**
	 * Reads the saved cart items. An empty cart shows an alert. A logged-in session packs the
	 * items into a bundle and hands control to Utility.checkOrderTime. Otherwise it alerts, flags
	 * the checkout and opens the login form.
	 */
	protected void checkout(){
		isLoginFromCheckout=false;
		String SUB_CAT_LIST="sub_category_list";
		SqliteCart cart=new SqliteCart(this);
		ArrayList<SubCategoriesObject> objList = cart.getCartItems();
		// The cart is closed once the list is read; the items stay in memory.
		cart.close();
		Bundle args = new Bundle();
		if(objList.size()>0){
			if(objSes.getSession()==1){   
				args.putParcelableArrayList(SUB_CAT_LIST, objList);
				Intent intent = new Intent(this, CheckOutTotal.class);
				intent.putExtras(args);
				Utility.checkOrderTime(this);
			}else{
				Utility.showAlertOk("Alert!","Login to proceed!",this);
				// The flag is set before loginOrLogout so that a later registerSuccessfull re-runs
				// checkout.
				isLoginFromCheckout=true;
				loginOrLogout();
			}		
		}else{
			Utility.showAlertOk("Alert!","Cart is empty!",this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK resets the footer to a zero total; other results
		// leave it as it was.
		if(requestCode==1 && resultCode==RESULT_OK){
			String rs=getResources().getString(R.string.Rs);
			setCart("Total: "+rs +" 0.00");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the SQLite cart total, e.g. 250.0 gives "Total: ", the Rs string, then " 250.0". When
	 * the total equals exactly 0.0, the label is replaced by "Cart is empty".
	 */
	private void setCheckoutValue()
	{
		SqliteCart cart=new SqliteCart(this);
		String rs=getResources().getString(R.string.Rs);
		setCart("Total: "+rs +" "+cart.getTotalPrice());
		if(cart.getTotalPrice()==0.0){
			setCart("Cart is empty");
		}
		cart.close();
	}
	/**
	 * Builds a new two-column vertical staggered grid and adapter on each call. The adapter gets
	 * this as its CategoryInterface, so taps come back to categoryClicked.
	 */
	private void setCategories(List<CategoryObjects> catList)
	{	
		Log.e("catList", "list"+ catList);
			staggeredGridLayoutManager = new StaggeredGridLayoutManager(   
		            2, StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(staggeredGridLayoutManager);
			CategoryAdapter rcAdapter = new CategoryAdapter(this, catList,this);
		    recyclerView.setAdapter(rcAdapter);
	}

	/**
	 * POSTs to the category endpoint with a null JSON body. The progress dialog shows unless
	 * launched with "homeActivity", and both the response and error paths dismiss it.
	 */
	private void getAndSetListItemData() {	
		TAG=" getCategories";
		Log.d(MODULE, TAG);
		try{
			// The isShowing check stops a second show when a request starts while the dialog is
			// already up.
			if(!progDialog.isShowing() && !getIntent().hasExtra("homeActivity")){
				progDialog.show();
			} 
	        RequestQueue rq = QuadaNiaApplication.getInstance().getRequestQueue();
	         Log.e("ApiList.categoryApi", ""+ApiList.catapinew);
	        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,ApiList.catapinew, null, new Response.Listener<JSONObject>()
	                {
	                @Override
	                public void onResponse(JSONObject response)
	                {
	                    Log.e("getAndSetListItemData ", ""+response);
	                    parseCategory(response);
	                    if(progDialog.isShowing()){
	                		progDialog.dismiss();
						}	                
	                }
	            }, new Response.ErrorListener()
	            {
	            @Override
	            public void onErrorResponse(VolleyError error)
	            {
	               Log.e("error", ""+error.toString());
	               if(progDialog.isShowing()){
	            		progDialog.dismiss();
					} 
	            }
	            });
	        // The 60000 ms socket timeout applies per attempt, with Volley's default retry count
	        // and backoff multiplier.
	        int socketTimeout = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			req.setRetryPolicy(policy);
			rq.add(req);  
		 }catch(Exception e){
			if(progDialog.isShowing()){
         		progDialog.dismiss();
			}		
			Log.e(MODULE, TAG +" Exception Occurs - "+ e);
		}
	}
	/**
	 * Only "success" equal to 1 fills the grid. Each category needs "id", "category" and "image";
	 * a missing key throws before setCategories, so the grid keeps its previous content.
	 */
	protected void parseCategory(JSONObject response) {
		if(response.has("success")){
			try {
				if(response.getInt("success")==1){

					JSONArray array = response.getJSONArray("categories");
					List<CategoryObjects> listViewItems= new ArrayList<CategoryObjects>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=array.getJSONObject(i);
						String id=obj.getString("id");
						String name=obj.getString("category");
						String image=obj.getString("image");
						// Image URLs with a fixed staging host prefix are rewritten to the public
						// shop host so the grid loads them from there.
						if(image.contains("http://project1.staging.example/")){
							image=image.replace("http://project1.staging.example/","http://www.shop.example/");
						}
						listViewItems.add(new CategoryObjects(id,name,image));
					}
					setCategories(listViewItems);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Clears the fragment list when there is one, then attaches a fresh ViewPagerAdapter over
	 * objList to the pager and tab strip with a white indicator.
	 */
	private void setTabs() {
		// Guards against getFragments returning null when no fragment has been added yet.
		if(getSupportFragmentManager().getFragments()!=null){
	    	getSupportFragmentManager().getFragments().clear();
	    } 
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), objList));
		slidingTabLayout.setVisibility(View.VISIBLE);
		slidingTabLayout.setViewPager(pager);
		slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return Color.WHITE;
			}
		});
	}
	/**
	 * Hides the grid, tabs and checkout footer, shows the header with the title, and swaps f into
	 * rl_fragment tagged by title. commit is asynchronous, so the fragment attaches after this
	 * returns.
	 */
	private void setFragment(Fragment f,String title) {
		if(getSupportFragmentManager().getFragments()!=null){
	    	getSupportFragmentManager().getFragments().clear();
	    }
		tvTitle.setText(title);
		rl_fragment.setVisibility(View.VISIBLE);
		rlHeader.setVisibility(View.VISIBLE);
		slidingTabLayout.setVisibility(View.GONE);
		rl_checkout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);		
		mDrawerLayout.closeDrawer(Gravity.LEFT);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.replace(R.id.rl_fragment, f,title);
			transaction.commit();
	}

	/**
	 * The drawer toggle consumes the navigation tap first; otherwise the home id still opens the
	 * drawer, and super decides whether the item is handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Activate the navigation drawer toggle
		if (drawerToggle.onOptionsItemSelected(item)) {
			handled = true;
		}
		else
		{
			switch (item.getItemId()) {
			case android.R.id.home:
				mDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override 
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restoration makes the toolbar indicator match the drawer's open or closed
		// state.
		drawerToggle.syncState(); 
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Grid tap callback: switches to the product view with the checkout footer shown, the toolbar
	 * and slider hidden and the category title in the header, then fetches its sub-categories.
	 */
	@Override
	public void categoryClicked(String id,String title) {
		Log.e("id", ""+id);
		rl_checkout.setVisibility(View.VISIBLE);
		rl_fragment.setVisibility(View.GONE);
		toolbar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		rlHeader.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		slidingTabLayout.setVisibility(View.GONE);
		getSubcategories(id);	
		mDemoSlider.setVisibility(View.GONE);
	}
	
	/**
	 * POSTs the category id as a form field. The success path always dismisses the dialog; the
	 * error path dismisses it only when not launched with "homeActivity".
	 */
	private void getSubcategories(final String id) 
	{
		TAG=" getSubcategories";
		Log.d(MODULE, TAG);
		try{
			if(!progDialog.isShowing() && !intent.hasExtra("homeActivity")){
				progDialog.show();
			} 
			StringRequest postRequest = new StringRequest(Request.Method.POST, ApiList.subCategoryApi,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// response
							try {
								if(progDialog.isShowing()){
									progDialog.dismiss();
								}
								Log.e("res getSubcategories", ""+response);
								parseSubCategory(response);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if(progDialog.isShowing() && !intent.hasExtra("homeActivity")){
								progDialog.dismiss();
							}
						}
					}
					) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("category_id", id);
					return params;
				}
			};
			int socketTimeout = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			RequestQueue queue = QuadaNiaApplication.getInstance().getRequestQueue();
			queue.add(postRequest);		

		}catch(Exception e){
			if(progDialog.isShowing()){
         		progDialog.dismiss();
			}
			Log.e(MODULE, TAG +" Exception Occurs - "+ e);
		}
	}
	
	/**
	 * Parses groups, each holding a product list, into objList. setTabs runs inside the outer
	 * loop, so three groups build three adapters, the last holding all three. Any exception, such
	 * as bad JSON or a missing key, shows a toast; groups parsed before the failure stay in
	 * objList and the tabs.
	 */
	protected void parseSubCategory(String responseText) {
		try {

			JSONObject response=new JSONObject(responseText);
			if(response.has("success")){
				if(response.getInt("success")==1){

					// Clearing empties the list the previous ViewPagerAdapter was built with,
					// before a new list replaces the field.
					objList.clear();
					objList = new ArrayList<SubCategoriesListObject>();

					JSONArray array = response.getJSONArray("response");
					for (int i = 0; i < array.length(); i++) {
						JSONObject objSub=array.getJSONObject(i);
						String id=objSub.getString("id");
						String name=objSub.getString("name");
						String image=objSub.getString("image");

						ArrayList<SubCategoriesObject> subCatObjList =  new ArrayList<SubCategoriesObject>();
						JSONArray arraySub = objSub.getJSONArray("products");
						for (int j = 0; j < arraySub.length(); j++) {
							JSONObject obj=arraySub.getJSONObject(j);
							String idSub=obj.getString("ID");
							String nameSub=obj.getString("product_name");
							String imageSub=obj.getString("image");
							String post_name=obj.getString("post_name");
							String price=obj.getString("price");
							String quantity=obj.getString("quantity");
							String stock_status=obj.getString("stock_status");
							String detect_price=obj.getString("sale_price");
							// An empty sale_price falls back to the regular price: price "120"
							// with sale_price "" gives detect_price "120". A missing key still
							// throws and ends parsing, with a notice.
							if(obj.getString("sale_price").length()==0){
								detect_price=price;
							}
							SubCategoriesObject object=new SubCategoriesObject(id,idSub,nameSub, imageSub,post_name,price,quantity,stock_status,detect_price);
							subCatObjList.add(object);
						}
						SubCategoriesListObject listSub=new SubCategoriesListObject(id, name,image,subCatObjList);
						objList.add(listSub);
						setTabs();	
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
			Custom_Toast.show(this, "Some products could not be loaded!");
		}
	}


	@Override
	public void onClick(View v)
	{
		// With "homeActivity", any click on these views finishes the activity.
		if(intent.hasExtra("homeActivity")){
			finish();
		}else{
		// Back returns to the grid: it shows the toolbar, grid and slider, hides the header and
		// tabs, and detaches the pager adapter.
		if(v.getId()==R.id.rl_back){
			rlHeader.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			mDemoSlider.setVisibility(View.VISIBLE);
			
			findViewById(R.id.sliding_tabs).setVisibility(View.GONE);
			if(getSupportFragmentManager().getFragments()!=null){
		    	getSupportFragmentManager().getFragments().clear();
		    }
			pager.setAdapter(null); 
		}else if(v.getId()==R.id.btn_checkout){
			checkout();
		}else if(v.getId()==R.id.btn_search){
			Intent i = new Intent(this, Search.class);
			startActivity(i);
		}else if(v.getId()==R.id.headersearch){
			Intent i = new Intent(this, Search.class);
			startActivity(i);
		}else if(v.getId()==R.id.btn_cart){
			checkout();
		}
		}
	}
	
	@Override
	protected void onResume() {
		// One-shot flag: reset first so the checkout below runs once per setting.
		if(fromSearch)
		{
			fromSearch = false;
			checkout(); 
		}
		QuadaNiaApplication.getInstance().trackScreenView(Homepage.class.getSimpleName());
		super.onResume();
	}

	/**
	 * Writes to whichever footer view the last initUI stored, so it must not run before any
	 * Homepage has initialised.
	 */
	public static void setCart(String priceAndItem) {
		tvTotalPriceCart.setText(priceAndItem);
	}

	@Override
	public void registerSuccessfull(String from) {
		String displayName=objSes.getUserDisplayName();
		Log.e("name", "-->"+displayName);
		String[] values = new String[]{
				displayName,"Logout", "Orders", "Profile", "Contact us" };
		adapter.updateList(values);
		String message ="Login successful!";
		if(from.equals("register")){
			message ="Registration successful!";
		}
		rlHeader.setVisibility(View.GONE);
		toolbar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		if(getSupportFragmentManager().getFragments()!=null){
	    	getSupportFragmentManager().getFragments().clear();
	    }
		pager.setAdapter(null); 
        if(isLoginFromCheckout){
        	checkout();
        }else{
		Utility.showAlertOk("Message", message, this);
        Custom_Toast.show(getApplication(), message);
        }
	}

	// ---------------------Handling back button on HomePage-----------------------//
	@Override
	public void onBackPressed() {
		// With "homeActivity", back finishes the activity. Otherwise, while the grid is hidden,
		// back restores the grid. On the grid, two presses within 2000 ms exit the process:
		// presses at 10000 and 11500 exit, since 12000 > 11500, while a second press at 12500 only
		// shows the toast and restarts the window.
		if(intent.hasExtra("homeActivity")){
			finish();
		}else{
		if(recyclerView.getVisibility()==View.GONE){
			rlHeader.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);	
			slidingTabLayout.setVisibility(View.GONE);
			mDemoSlider.setVisibility(View.VISIBLE);
			if(getSupportFragmentManager().getFragments()!=null){
		    	getSupportFragmentManager().getFragments().clear();
		    }
			pager.setAdapter(null); 
		}else{ 
			if (back_pressed + 2000 > System.currentTimeMillis()){
				System.exit(1);
			}
			else
			{Custom_Toast.show(this, "Press once again to exit!");}

			back_pressed = System.currentTimeMillis();	 
		}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("Slider Demo", "Page Changed: " + position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Toast.makeText(this, slider.getBundle().get("extra")+"", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
	
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	protected void onStop() {
		// Stops the slider's automatic page changes while the activity is not visible.
		mDemoSlider.stopAutoCycle();
		super.onStop();
	}

	 /**
	  * POSTs empty form parameters to the fixed banners endpoint with no progress dialog; failures
	  * are only logged, leaving the slider empty.
	  */
	 void GetBanners() 
	    {	
			StringRequest postRequest = new StringRequest(Request.Method.POST, "http://www.shop.example/banners/",
					new Response.Listener<String>() {
				        @Override
				        public void onResponse(String response) {
				            // response
				        	try {
								Log.e("GetBanners", ""+response);
				    			
				    			parseBanners(response);	

				    		} catch (Exception e) {
				    			e.printStackTrace();
				    		}
				        }
				    },
				    new Response.ErrorListener() {
				         @Override
				         public void onErrorResponse(VolleyError error) {
				        	 error.printStackTrace();
				        	 Log.e("Volly erreor", ""+error.getMessage());
				         }
				     }
					) {
				        @Override
				        protected Map<String, String> getParams() { 
				            Map<String, String>  params = new HashMap<String, String>();
				          
				            return params;
				        }
				    };
			int socketTimeout = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			postRequest.setRetryPolicy(policy);
			RequestQueue queue = QuadaNiaApplication.getInstance().getRequestQueue();
			queue.add(postRequest);
		}
	    /**
	     * For "success" equal to 1, appends one TextSliderView per banner, with the id as
	     * description and as the "extra" value, then sets the transformer, indicator, animation
	     * and timing. Slides are only appended, not removed; only url_maps is reset.
	     */
	    protected void parseBanners(String responseText) {
			try {

				JSONObject response=new JSONObject(responseText);
				if(response.has("success")){
					if(response.getInt("success")==1){

						url_maps.clear();
						url_maps = new HashMap<String, String>();

						JSONArray array = response.getJSONArray("banners");
						for (int i = 0; i < array.length(); i++) {
							JSONObject objSub=array.getJSONObject(i);
							String id=objSub.getString("id");
							String image=objSub.getString("image");
							url_maps.put(id, image);  
							TextSliderView textSliderView = new TextSliderView(this);
					            textSliderView
					                    .description(id)
					                    .image(image)
					                    .setScaleType(BaseSliderView.ScaleType.Fit)
					                    .setOnSliderClickListener(this);

					            //add your extra information
					            textSliderView.bundle(new Bundle());
					            textSliderView.getBundle()
					                    .putString("extra", id);

					            mDemoSlider.addSlider(textSliderView);

						}
					    mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
				        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
				        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
				        // Automatic slides change every 5000 ms.
				        mDemoSlider.setDuration(5000);
				        mDemoSlider.addOnPageChangeListener(this);
				        
					
					}	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
@Override
				public void onStart() {
					super.onStart();
				}

}
