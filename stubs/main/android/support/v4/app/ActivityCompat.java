// Stand-in for the support library's android.support.v4.app.ActivityCompat: only shouldShowRequestPermissionRationale.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
	}
}
