/*
 * Shows or hides the on-screen keyboard for an EditText through InputMethodManager, either at once
 * or, in showSoftInputFrom, after selecting and focusing the text and a short delay.
 */
package com.elvivia.reader.other.uiUtils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class SoftInputUtil {

	public static void hideSoftInput(Context mContext, EditText ev) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ev.getWindowToken(), 0);

	}

	public static void showSoftInput(Context mContext,final EditText et) {
		// Focus is requested first so the keyboard has the field as its target.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et,0);

	}

	public static void showSoftInputFrom(final EditText editText) {
		editText.selectAll();//全选
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();//获取焦点
		// The keyboard is requested 300 ms later on the Timer's background thread; cancelling
		// inside the task ends that thread after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}

		}, 300);
	}

}
