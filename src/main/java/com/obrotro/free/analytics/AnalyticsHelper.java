package com.obrotro.free.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the app's analytics tracker: set up once by the Application with initialize, then reached
 * through getInstance. The tracker of a target is made on first use and kept.
 */
public final class AnalyticsHelper {

	public enum TrackerTarget {
		APP
	}

	private static AnalyticsHelper instance;

	private final Context context;

	private FirebaseAnalytics appTracker;

	private AnalyticsHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized void initialize(Context context) {
		instance = new AnalyticsHelper(context);
	}

	public static synchronized AnalyticsHelper getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}
		return instance;
	}

	public synchronized FirebaseAnalytics getTracker(TrackerTarget target) {
		if (target == TrackerTarget.APP && appTracker == null) {
			appTracker = FirebaseAnalytics.getInstance(context);
		}
		return appTracker;
	}
}
