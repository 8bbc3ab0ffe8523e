/*
 * Process-wide stack of activities reached through a lazily created, synchronized singleton.
 * Activities are pushed with addActivity and are finished either one at a time or from the top
 * down.
 */
package com.lantania.eo.activitys;

import android.app.Activity;

import com.lantania.eo.utils.PLog;

import java.util.Stack;

/**
 * 说明：所有的Activity 都要 addActivity
 */
public class ActivityManager {
	public Stack<Activity> activitys = new Stack<>();

	public static ActivityManager instance;

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}


	public void addActivity(Activity activity) {
		if (activitys == null) {
			activitys = new Stack<>();
		}
		activitys.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activitys.remove(activity);
		}
	}

	/**
	 * Pops from the top and finishes each activity. It stops at a null entry or at one whose class
	 * equals cls; that entry is popped but not finished.
	 */
	public void finishAllActivity(Class cls) {
		while (activitys.size() > 0) {
			PLog.e("finishAllActivitys:" + activitys.size());
			Activity activity = activitys.pop();
			if (activity == null || activity.getClass().equals(cls)){
				break;
			}
			removeActivity(activity);
		}
	}

}
