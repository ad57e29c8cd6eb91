/*
 * Process-wide registry of activities. Each screen registers itself from onCreate through the
 * lazily created single instance. finishAllActivity then finishes every registered screen that is
 * not already finishing and empties the list, so one call closes the whole app.
 */
package MyActivityManager;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen that registers itself, so that the app can be closed from any screen.
 */
public class MyActivityManager_2 {
	private static MyActivityManager_2 instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyActivityManager_2() {
	}

	public static synchronized MyActivityManager_2 getInstance() {
		if (instance == null) {
			instance = new MyActivityManager_2();
		}
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		activityList.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
