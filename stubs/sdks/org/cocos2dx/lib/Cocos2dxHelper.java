// Stand-in for the Cocos2d-x engine's helper (not the engine): keeps the activity that the game's
// Cocos2dxActivity registers.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}
}
