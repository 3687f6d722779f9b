/*
 * Entry screen with two buttons, Shop and Book now, routed by view id in one onClick to Homepage
 * or BookNowActivity. Each time it comes to the front it reports its screen name to the
 * application's tracking.
 */
package com.quadania.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.home.Homepage;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;

/**
 * The hub the splash opens: "Shop" opens the shop, "Book now" the pick & drop bookings.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewById(R.id.btn_shop).setOnClickListener(this);
		findViewById(R.id.btn_book_now).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_shop) {
			startActivity(new Intent(this, Homepage.class));
		} else if (v.getId() == R.id.btn_book_now) {
			startActivity(new Intent(this, BookNowActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from either screen counts as a fresh view.
		QuadaNiaApplication.getInstance().trackScreenView(HomeActivity.class.getSimpleName());
	}
}
