package com.teltavel.engine;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

/** Mod keyboard class.
 * Holds the hidden EditText that captures soft-keyboard text for the engine.
 */
public class ModKeyboard {
	private static EditText editText;
	
	public static EditText getEditText() {
		return editText;
	}
	
	public static void init(Activity activity) {
		editText = new EditText(activity);
		editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
	}
}
