/*
 * Shows the game messages returned by the Xiaomi game SDK in a list and lets the user accept one
 * message or all of them. onCreate binds the messages list to a GameMessageAdapter before the
 * first getMessages call. Each load callback clears and refills that same list object in place,
 * then notifies the adapter, so the adapter keeps working on the list it was given. Accepting all
 * messages, or one message picked from a dialog after a tap, calls the SDK; on success it reloads
 * the list through getMessages, and on error it shows the SDK result in an alert.
 */
package com.sdk.migame.payment;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sdk.migame.payment.adapter.GameMessageAdapter;
import com.sdk.migame.payment.utiles.MessageUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMessageActivity extends ListActivity {
	private static final String TAG = "GameMessageActivity";

	private ArrayList<JSONObject> messages;
	private GameMessageAdapter messageAdapter;
	private MiAccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_messages_activity);
		accountInfo = getIntent().getParcelableExtra("accountInfo");

		Button acceptAllButton = findViewById(R.id.accept_all_button);
		acceptAllButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Accepting every message and then reloading brings the list up to date
						// with the server; nothing is removed locally before the reload.
						MiCommplatform.getInstance().acceptAllMessage(GameMessageActivity.this, new MiResponseHandler(){
							@Override
							protected void onError(int sdkStatus, JSONObject result) {
								MessageUtil.alert(GameMessageActivity.this, result.toString());
							}
							@Override
							protected void onComplete(int sdkStatus, JSONObject result) {
								getMessages();
							}
						});
					}
		});

		// The list must exist and be handed to the adapter before getMessages runs, because the
		// load callback clears and fills this exact object.
		messages = new ArrayList<JSONObject>();
		messageAdapter = new GameMessageAdapter(
				getApplicationContext(), messages);
		setListAdapter(messageAdapter);

		getMessages();
	}

	private void getMessages() {

		MiCommplatform.getInstance().loadGameMessage(this,new MiResponseHandler(){
			@Override
			protected void onError(int sdkStatus, JSONObject result) {
				MessageUtil.alert(GameMessageActivity.this, "onError", "sdkStatus: " + sdkStatus + ", result: " + result );
			}
			@Override
			protected void onComplete(int sdkStatus, JSONObject result) {
				if (result.has("messages")){
					JSONArray messageArray = result.optJSONArray("messages");
					// An empty array only raises the alert; execution still falls through to
					// clear, so entries from an earlier load vanish.
					if (messageArray.length() == 0) {
						MessageUtil.alert(GameMessageActivity.this, "no message");
					}

					// Clearing before refilling keeps messages that have been accepted from
					// staying in the list after a reload.
					messages.clear();
					Log.i(TAG, "-------- messages");
					final int n = messageArray.length();
					for (int i = 0; i < n; i++) {
						JSONObject message = messageArray.optJSONObject(i);
						// Elements that are not JSON objects are left out of the list and the log.
						if (message != null){
							messages.add(message);
						} else {
							continue;
						}
						Log.i(TAG, "-------- messages[" + i + "]");
						Log.i(TAG, "message_id" + message.optString("message_id"));
						Log.i(TAG, "sender_id" + message.optString("sender_id"));
						Log.i(TAG, "sender_nickname" + message.optString("sender_nickname"));
						Log.i(TAG, "sender_profile_image_url" + message.optString("sender_profile_image_url"));
						Log.i(TAG, "heart" + message.optString("heart"));
						Log.i(TAG, "message" + message.optString("message"));
						Log.i(TAG, "sent_at" + message.optString("sent_at"));
						// The data field is logged as received and again after Base64.DEFAULT
						// decoding; new String uses the platform default charset, and a value that
						// is not valid Base64 makes Base64.decode throw IllegalArgumentException
						// here.
						String data = message.optString("data");
						if (data != null){
							Log.i(TAG, "data : after- " + data);
							// 把处理好的data再通过base64解码回来，看是否能获得有用信息
							byte[] binary = Base64.decode(data, Base64.DEFAULT);
							String rawDataString = new String(binary);
							Log.i(TAG, "data: before-" + rawDataString);
						}
					}
					// The adapter is told only after the whole array has been copied, so the
					// ListView redraws once per load.
					messageAdapter.notifyDataSetChanged();
				} else{
					// A response without a "messages" key leaves the current list and adapter
					// untouched.
					Log.e(TAG, "message is null.");
				}		
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		JSONObject message = (JSONObject) l.getItemAtPosition(position);
		// Only entries carrying sender_nickname open the dialog; taps on other entries do nothing.
		if (message.has("sender_nickname")){
			final String[] items = new String[] { "\ufffd\u03b6\ubd78\u6613\ub343\uac98(\u9d5d\ubcdf\ub49f)"
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Message");
			// The dialog has one item, so any pick accepts this entry by its message_id.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String messageId = message.optString("message_id");
					acceptMessage(messageId);
				}
			});
			builder.create().show();
		}
	}
	
	/**
	 * Accepts one message by id; success triggers a full reload rather than removing the entry
	 * locally.
	 */
	private void acceptMessage(String messageId){
		MiCommplatform.getInstance().acceptMessage(this, messageId, new MiResponseHandler(){
			@Override
			protected void onError(int sdkStatus, JSONObject result) {
				MessageUtil.alert(GameMessageActivity.this, result.toString());
			}
			@Override
			protected void onComplete(int sdkStatus, JSONObject result) {
				getMessages();
			}
		});
	}
}
