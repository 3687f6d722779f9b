package com.quadania.shopping;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application named in the manifest. Sets up the image loader the adapters use. Screen tracking
 * only logs the screen name: the analytics service is not part of this app.
 */
public class QuadaNiaApplication extends Application {

	private static QuadaNiaApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static synchronized QuadaNiaApplication getInstance() {
		return mInstance;
	}

	public void trackScreenView(String screenName) {
		Log.i("QuadaNiaApplication", "screen: " + screenName);
	}
}
