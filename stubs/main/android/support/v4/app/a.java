// Stand-in for the support library's android.support.v4.app.ActivityCompat under its ProGuard name: a(Activity, String) = shouldShowRequestPermissionRationale.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class a {
	public static boolean a(Activity activity, String permission) {
		return Build.VERSION.SDK_INT>=23 && activity.shouldShowRequestPermissionRationale(permission);
	}
}
