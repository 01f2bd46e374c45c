/*
 * Launches MiAppPaymentActivity in landscape and checks it by its visible texts. It covers OK with
 * no amount, a preset amount that fills the field and pays, the field's length cap, and the toast
 * that finishPayProcess shows for each result code. Toasts are read only after the main looper is
 * idled, so that queued work has run.
 */
package com.sdk.migame.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiAppPaymentActivityTest {

	private MiAppPaymentActivity start() {
		Intent intent = new Intent().putExtra("screen", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return Robolectric.buildActivity(MiAppPaymentActivity.class, intent).setup().get();
	}

	/**
	 * Searches depth-first, in child order, for the first view of the given type whose text equals
	 * text; a null text matches any view of that type. A non-null text needs the type to be
	 * TextView or a subclass of it, as Button and EditText are.
	 */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void presetAmountPaysAndShowsTheAnswer() {
		MiAppPaymentActivity activity = start();
		View root = activity.getWindow().getDecorView();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		EditText amount = find(root, EditText.class, null);
		Button ok = find(root, Button.class, "OK");

		ok.performClick();
		// Runs the work queued on the main looper, so the toast is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Choose an amount", ShadowToast.getTextOfLatestToast());
		// Exactly one toast: the empty amount stopped the payment before MiCommplatform could
		// answer.
		assertEquals(1, ShadowToast.shownToastCount());

		find(root, Button.class, "50 yuan").performClick();
		assertEquals("50", amount.getText().toString());
		// MiCommplatform ends every payment with PAY_FAILED (-18003) unless told otherwise, hence
		// "Payment failed".
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());

		amount.setText("1234");
		// The field keeps at most three characters, so "1234" becomes "123".
		assertEquals("123", amount.getText().toString());
	}

	@Test
	public void eachCodeShowsItsToast() {
		MiAppPaymentActivity activity = start();
		// Both -18004 and -12 map to the cancelled text.
		int[] codes = { 0, -18003, -18004, -12, -102, -18006 };
		String[] texts = { "Payment succeeded", "Payment failed", "Payment cancelled", "Payment cancelled",
				"Please log in first", "You are logged in." };
		for (int i = 0; i < codes.length; i++) {
			activity.finishPayProcess(codes[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
		}
		// Code 1 shows no toast, so the count stays at six.
		activity.finishPayProcess(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(codes.length, ShadowToast.shownToastCount());
	}
}
