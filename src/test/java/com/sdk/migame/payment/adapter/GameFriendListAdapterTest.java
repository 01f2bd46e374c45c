/*
 * Builds GameFriendListAdapter over three entries (a full friend, an entry with only a user_id,
 * and the player) and checks what each row shows and sends. send() taps a row's button, confirms
 * the dialog and returns the text of the last alert. That text is the message JSON that
 * MiCommplatform stored, so the test can read back the receiver, action, heart count and data.
 */
package com.sdk.migame.payment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.migame.payment.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameFriendListAdapterTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row's button, then OK, and returns the alert that shows the answer. */
	private static String send(View row, String userId) {
		row.findViewById(R.id.message_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog's text ends with the receiver's user id.
		assertTrue(shadowOf(confirm).getMessage().toString().endsWith("Send To:" + userId));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the answer to the send reach the main looper before the latest alert is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rowsSendMessagesAndInvitesButNotToThePlayer() throws Exception {
		// A started Activity supplies the window the dialogs need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The JSON uses single quotes, which Android's org.json parser accepts.
		GameFriendListAdapter adapter = new GameFriendListAdapter(activity, Arrays.asList(
				new JSONObject("{'user_id':'2','nickname':'Bo','season_score':9,'rank':3}"),
				new JSONObject("{'user_id':'abc'}"),
				new JSONObject("{'user_id':'" + MiCommplatform.PLAYER_UID + "'}")),
				new ArrayList<Map<String, String>>(), new MiAccountInfo(MiCommplatform.PLAYER_UID));

		View friend = adapter.getView(0, null, null);
		assertEquals("Bo", text(friend, R.id.friend_item_tv_nickname));
		assertEquals("9", text(friend, R.id.friend_item_tv_score));
		// The user id is shown with a "UserId" prefix.
		assertEquals("UserId2", text(friend, R.id.friend_item_tv_userid));
		assertEquals("3", text(friend, R.id.rank_tv));
		assertEquals("test", text(friend, R.id.message_button));
		JSONObject sent = new JSONObject(send(friend, "2"));
		assertEquals("2", sent.getString("receiver_id"));
		assertEquals("test", sent.getString("action"));
		assertEquals(1, sent.getInt("heart"));
		// The data field is Base64 text, and decoding it with flag 0 (DEFAULT) gives back the
		// bytes "testdata" that the row sent.
		assertEquals("testdata", new String(android.util.Base64.decode(sent.getString("data"), 0)));

		View stranger = adapter.getView(1, null, null);
		// An entry with only a user_id shows ": (" and sends an invite rather than a game message.
		assertEquals(": (", text(stranger, R.id.rank_tv));
		assertEquals("invite", text(stranger, R.id.message_button));
		assertEquals("abc", new JSONObject(send(stranger, "abc")).getString("receiver_id"));

		// The player's own row cannot send anything.
		assertFalse(adapter.getView(2, null, null).findViewById(R.id.message_button).isEnabled());
	}
}
