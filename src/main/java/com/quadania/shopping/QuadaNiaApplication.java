package com.quadania.shopping;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application named in the manifest. Sets up the image loader the adapters use and holds the one
 * request queue that every screen sends through. Screen tracking only logs the screen name: the
 * analytics service is not part of this app.
 */
public class QuadaNiaApplication extends Application {

	private static QuadaNiaApplication mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static synchronized QuadaNiaApplication getInstance() {
		return mInstance;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public void trackScreenView(String screenName) {
		Log.i("QuadaNiaApplication", "screen: " + screenName);
	}
}
