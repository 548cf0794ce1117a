// Stand-in for the support library's android.support.v4.app.FragmentActivity: only the type Glide 3.7.0's Glide.with overloads name.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
