/*
 * Holds app-wide static values: two service URL prefixes, two mutable shared counters, and a
 * helper that reads the installed app's version name.
 */
package com.sollemex.engconver2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Consts {
	public static String url = "https://www.app-vendor.example/mobileweb/appsmartdirect/english2/url.php?";
	public static String urlDaily = "https://www.vocabserver.example/mobileweb/appsmartdirect/english2/serverweb/services/datajson/get_data_pushnotifications_log_Android_";
	public static int posList=0;
	public static int chkNewBook=0;

	/**
	 * Looks up this app's own package. If the package manager cannot find it, the stack trace is
	 * printed and an empty string is returned.
	 */
	public static String getAppVersion(Context pmContext){
		String verName = "";
		try {
			PackageManager manager = pmContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(pmContext.getPackageName(), 0);
			verName=info.versionName;

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return verName;
	}
}
