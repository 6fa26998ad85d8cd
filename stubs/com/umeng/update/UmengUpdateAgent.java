// Stand-in for the Umeng update SDK and its server, which can't be had here: it contacts no server
// and shows nothing. It only logs that the update check ran, with the only-wifi setting.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		System.out.println("UmengUpdateAgent update check, only wifi " + updateOnlyWifi);
	}
}
