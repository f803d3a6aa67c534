/*
 * Application subclass that stores itself in a static instance on creation, then initializes
 * AnalyticsHelper and requests its APP tracker.
 */
package com.obrotro.free.analytics;

import android.app.Application;

public class ObrotroApplication extends Application {
	
	public static final String TAG = ObrotroApplication.class.getSimpleName();
		
	private static ObrotroApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		AnalyticsHelper.initialize(this);
		AnalyticsHelper.getInstance().getTracker(AnalyticsHelper.TrackerTarget.APP);
	}
	
}
