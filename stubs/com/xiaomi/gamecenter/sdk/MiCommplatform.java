/*
 * Stand-in for the game center SDK's MiCommplatform, which no registry serves. Payment stands in
 * for a billing service and answers unpaid. Game messages stand in for the game's message server:
 * they are kept in memory on this device, which has one player, so what is sent lands in that
 * player's own box.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiCommplatform {
	/** The code with which a payment ends unpaid. */
	public static final int PAY_FAILED = -18003;
	/** The status with which acceptMessage answers when no message has the id. */
	public static final int NO_SUCH_MESSAGE = -1;
	/** The device's one player. */
	public static final long PLAYER_UID = 1;
	public static final String PLAYER_NICKNAME = "player";

	private static final MiCommplatform INSTANCE = new MiCommplatform();

	private int payResult = PAY_FAILED;
	private final ArrayList<JSONObject> messages = new ArrayList<JSONObject>();
	private int lastMessageId;

	public static MiCommplatform getInstance() {
		return INSTANCE;
	}

	/**
	 * For tests only: the code with which the next payments end, 0 for paid.
	 */
	public void setPayResultForTest(int code) {
		payResult = code;
	}

	/**
	 * Ignores the activity and the buy info, and calls the listener at once on the calling thread
	 * with payResult, which is PAY_FAILED unless setPayResultForTest changed it. The SDK's own
	 * miUniPay opens its payment screens and reports only after the user finishes.
	 */
	public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payResult);
	}

	public void sendGameMessage(Activity activity, String receiverId, boolean silent, String action,
			String message, int heart, byte[] data, ArrayList<Map<String, String>> metaInfo,
			MiResponseHandler handler) {
		handler.deliver(0, store(receiverId, action, message, heart, data));
	}

	public void sendInviteMessage(Activity activity, String receiverId, boolean silent, String message,
			ArrayList<Map<String, String>> metaInfo, MiResponseHandler handler) {
		handler.deliver(0, store(receiverId, "invite", message, 0, new byte[0]));
	}

	/** Answers with {"messages":[…]}, the messages not yet accepted. */
	public void loadGameMessage(Activity activity, MiResponseHandler handler) {
		handler.deliver(0, messageList());
	}

	public void acceptMessage(Activity activity, String messageId, MiResponseHandler handler) {
		for (JSONObject message : messages) {
			if (message.optString("message_id").equals(messageId)) {
				messages.remove(message);
				handler.deliver(0, message);
				return;
			}
		}
		handler.deliver(NO_SUCH_MESSAGE, new JSONObject(Collections.singletonMap("message_id", messageId)));
	}

	/** Answers with the messages it accepted. */
	public void acceptAllMessage(Activity activity, MiResponseHandler handler) {
		JSONObject accepted = messageList();
		messages.clear();
		handler.deliver(0, accepted);
	}

	private JSONObject messageList() {
		return new JSONObject(Collections.singletonMap("messages", new JSONArray(messages)));
	}

	private JSONObject store(String receiverId, String action, String text, int heart, byte[] data) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("message_id", String.valueOf(++lastMessageId));
		fields.put("receiver_id", receiverId);
		fields.put("message", text);
		fields.put("heart", heart);
		fields.put("action", action);
		fields.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
		fields.put("sent_at", System.currentTimeMillis());
		fields.put("sender_id", String.valueOf(PLAYER_UID));
		fields.put("sender_nickname", PLAYER_NICKNAME);
		JSONObject message = new JSONObject(fields);
		messages.add(message);
		return message;
	}
}
