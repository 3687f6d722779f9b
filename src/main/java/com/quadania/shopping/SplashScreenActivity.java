/*
 * Shows the splash layout with a two-colour HTML line and starts one animation on a text view and
 * an image view. A background thread then waits up to 8000 ms, finishes the activity and opens
 * HomeActivity with the extra "flag" set to true. onResume reports the screen view by class name.
 */
package com.quadania.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.update.HomeActivity;

public class SplashScreenActivity extends Activity {

	TextView txt;
	ImageView img;
	/**
	 * Kept so that onDestroy can interrupt the wait.
	 */
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainpage_activity);

		TextView kakalayenge = (TextView) findViewById(R.id.kakalayenge_splash);
		kakalayenge
				.setText(Html
						.fromHtml("<font color=\"#1D588B\">Ab sab </font><font color=\"#ffffff\">#KakaLayenge </font>"));

		// A single Animation instance drives both views, so they move in step.
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.mycombo);
		txt = (TextView) findViewById(R.id.textView);
		txt.startAnimation(anim);
		img = (ImageView) findViewById(R.id.imageview_eremit_icon);
		img.startAnimation(anim);

		// Nothing calls notify on this thread, so the wait lasts the full 8000 ms unless the
		// thread is interrupted. onDestroy interrupts it, and then no next screen opens.
		thread = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(8000);
					}
				} catch (InterruptedException ex) {
					return;
				}

				// finish comes before startActivity, so the splash does not stay in the back stack
				// behind HomeActivity.
				finish();

				// Run next activity
				Intent homePage = new Intent(SplashScreenActivity.this,
						HomeActivity.class);
				homePage.putExtra("flag", true); 
				SplashScreenActivity.this.startActivity(homePage);
			}
		};

		thread.start();

	}

	@Override
	protected void onDestroy() {
		thread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// screen tracking
		QuadaNiaApplication.getInstance().trackScreenView(
				SplashScreenActivity.class.getSimpleName());
	}
}
