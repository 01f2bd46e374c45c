/*
 * Opens a modal AlertDialog on the given activity with the message, an optional title and a lone
 * OK button that has no click listener.
 */
package com.sdk.migame.payment.utiles;

import android.app.Activity;
import android.app.AlertDialog;

public class MessageUtil {

	/**
	 * The null title leaves a dialog that shows only the message.
	 */
	public static void alert(Activity activity, String message) {
		alert(activity, null, message);
	}

	/**
	 * Shows the text in a dialog that the OK button closes.
	 */
	public static void alert(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
