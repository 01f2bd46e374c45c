/*
 * Builds a payment screen entirely in code and starts a Xiaomi SDK payment for the amount the user
 * enters. Preset buttons only write an amount into the shared EditText. The pay button reads that
 * text, builds a MiBuyInfo with a fresh random order id, and calls miUniPay, passing this activity
 * as the OnPayProcessListener. The SDK reports the outcome through finishPayProcess, which posts
 * the result code to a Handler so that a matching toast is shown from the handler's thread.
 */
package com.sdk.migame.payment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * 充值界面
 */
public class MiAppPaymentActivity extends Activity implements
		OnPayProcessListener {

	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The caller can pick the orientation through the "screen" extra; without it the screen is
		// portrait.
		int orientation = getIntent().getIntExtra("screen",
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Wrapping the vertical layout in a ScrollView keeps the lower buttons reachable when the
		// content is taller than the screen, for example in landscape.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(layout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setContentView(scrollView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		TextView titleTextView = new TextView(this);
		titleTextView.setText(getString(R.string.demo_choess_money));
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTextView.setTextSize(20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 20, 0, 8);
		layout.addView(titleTextView, lp);

		// Three rows of two preset buttons follow; each button has width 0 and weight 1, so the
		// two buttons in a row split its width equally.
		LinearLayout itemLayout1 = new LinearLayout(this);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(itemLayout1, lp1);

		Button amount1Button = new Button(this);
		amount1Button.setText(getString(R.string.demo_pay_amount_1yuan));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout1.addView(amount1Button, lp2);
		// mEditText is only assigned further down, but these listeners run on click, after
		// onCreate has finished, so it is set by then.
		amount1Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("1");
			}
		});

		Button amount5Button = new Button(this);
		amount5Button.setText(getString(R.string.demo_pay_amount_5yuan));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout1.addView(amount5Button, lp3);
		amount5Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("5");
			}
		});

		LinearLayout itemLayout2 = new LinearLayout(this);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(itemLayout2, lp4);

		Button amount10Button = new Button(this);
		amount10Button.setText(getString(R.string.demo_pay_amount_10yuan));
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout2.addView(amount10Button, lp5);
		amount10Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("10");
			}
		});

		Button amount50Button = new Button(this);
		amount50Button.setText(getString(R.string.demo_pay_amount_50yuan));
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout2.addView(amount50Button, lp6);
		amount50Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("50");
			}
		});

		LinearLayout itemLayout3 = new LinearLayout(this);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(itemLayout3, lp7);

		Button amount100Button = new Button(this);
		amount100Button.setText(getString(R.string.demo_pay_amount_100yuan));
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout3.addView(amount100Button, lp8);
		amount100Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("100");
			}
		});

		Button amount500Button = new Button(this);
		amount500Button.setText(getString(R.string.demo_pay_amount_500yuan));
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		itemLayout3.addView(amount500Button, lp9);
		amount500Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditText.setText("500");
			}
		});

		mEditText = new EditText(this);
		mEditText.setHint(getString(R.string.demo_input_amount));
		// With bDecimal false the field accepts at most three plain digits, so amounts range up to
		// 999 and cannot overflow an int.
		setDigits(mEditText, false);
		LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp10.setMargins(40, 10, 40, 0);
		layout.addView(mEditText, lp10);

		TextView tipTextView = new TextView(this);
		tipTextView.setTextColor(Color.BLACK);
		tipTextView.setTextSize(18);
		tipTextView.setText(getString(R.string.demo_mibi_to_rmb));
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp11.leftMargin = 30;
		lp11.topMargin = 50;
		layout.addView(tipTextView, lp11);

		Button payBtn = new Button(this);
		payBtn.setText(getString(R.string.demo_btn_ok));
		LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp12.setMargins(100, 20, 100, 0);
		layout.addView(payBtn, lp12);
		payBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String moneyText = mEditText.getText().toString();
				// The empty check must come before parseInt, because parseInt("") throws
				// NumberFormatException.
				if (TextUtils.isEmpty(moneyText)) {
					Toast.makeText(MiAppPaymentActivity.this,
							getString(R.string.demo_choess_money),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				// The digits-only filter lets the parse succeed on any non-empty text; for example
				// "050" becomes 50.
				int money = Integer.parseInt(moneyText);
				/*
				 * 开始支付 
				 */
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				// A new random UUID per tap gives every payment attempt its own order id, even for
				// the same amount.
				miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
				miBuyInfo.setCpUserInfo("xxxx\ufffd\ub936\ud3d6\ufffd\uaddd\ube4a");
				// The amount goes to the SDK exactly as typed, as a whole number with no scaling.
				miBuyInfo.setAmount(money);
				MiCommplatform.getInstance().miUniPay(
						MiAppPaymentActivity.this, miBuyInfo,
						MiAppPaymentActivity.this);
			}
		});

		TextView tipTextView1 = new TextView(this);
		tipTextView1.setTextColor(Color.BLACK);
		tipTextView1.setTextSize(18);
		tipTextView1.setText(getString(R.string.demo_tip_text));
		LinearLayout.LayoutParams lp13 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp13.leftMargin = 30;
		lp13.rightMargin = 30;
		layout.addView(tipTextView1, lp13);
	}

	@Override
	public void finishPayProcess(int code) {
		// The code is forwarded as the message's what field, so handleMessage runs on the
		// handler's looper instead of the thread the SDK calls back on.
		handler.sendEmptyMessage(code);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, which
	 * is the main thread, so the toasts are created there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 0 shows the success string, -18003 the failure string, -18004 and -12 the
			// cancel string, -102 the login prompt and -18006 the islogin string; any other code
			// shows nothing.
			switch (msg.what) {
			case 0:
				Toast.makeText(MiAppPaymentActivity.this,
						getString(R.string.demo_payment_success),
						Toast.LENGTH_SHORT).show();
				break;
			case -18003:
				Toast.makeText(MiAppPaymentActivity.this,
						getString(R.string.demo_payment_failde),
						Toast.LENGTH_LONG).show();
				break;
			case -18004:
			case -12:
				Toast.makeText(MiAppPaymentActivity.this,
						getString(R.string.demo_payment_cancel),
						Toast.LENGTH_LONG).show();
				break;
			case -102:
				Toast.makeText(MiAppPaymentActivity.this,
						getString(R.string.demo_payment_please_login),
						Toast.LENGTH_LONG).show();
				break;
			case -18006:
				Toast.makeText(MiAppPaymentActivity.this,
						getString(R.string.demo_islogin), Toast.LENGTH_LONG)
						.show();
				break;
			}

		}
	};

	/**
	 * setFilters replaces any earlier filters with a three-character limit, so typing a fourth
	 * digit into "123" is refused; DigitsKeyListener(false, bDecimal) allows no sign and allows a
	 * decimal point only when bDecimal is true.
	 */
	public void setDigits(EditText et, boolean bDecimal) {
		InputFilter[] filters = { new InputFilter.LengthFilter(3) };
		et.setFilters(filters);
		et.setKeyListener(new DigitsKeyListener(false, bDecimal));
	}
}
