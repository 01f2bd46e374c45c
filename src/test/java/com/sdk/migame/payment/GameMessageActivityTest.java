/*
 * Drives GameMessageActivity against the in-memory message box of MiCommplatform. Each test first
 * empties the shared box, then start() sends two messages from the player and launches the
 * activity, which lists the box's contents. The tests accept one message through a row's dialog
 * and all of them through a button, try to accept a message removed while its dialog is open, and
 * feed a malformed list through a shadow.
 */
package com.sdk.migame.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMessageActivityTest {
	private static final MiResponseHandler IGNORE = new MiResponseHandler() {
		@Override
		protected void onComplete(int sdkStatus, JSONObject result) {
		}

		@Override
		protected void onError(int sdkStatus, JSONObject result) {
		}
	};
	/**
	 * One shared instance whose messages outlive a single test, which is why the box is emptied
	 * before each test.
	 */
	private final MiCommplatform platform = MiCommplatform.getInstance();

	@Before
	public void emptyTheBox() {
		// Empties the box so that each test starts with exactly the two messages start() sends.
		platform.acceptAllMessage(null, IGNORE);
	}

	private ListView start() {
		// MiCommplatform stores every sent message in the box. Ids keep counting up across tests,
		// so the tests read ids from rows instead of assuming them.
		platform.sendGameMessage(null, "1", false, "test", "hello", 1, "data".getBytes(), null, IGNORE);
		platform.sendGameMessage(null, "1", false, "test", "again", 1, "data".getBytes(), null, IGNORE);
		// setup() takes the activity through create, start and resume, so the list is already
		// loaded when the ListView is returned.
		return Robolectric.buildActivity(GameMessageActivity.class).setup().get().getListView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listsAcceptsOneAndAcceptsAll() {
		ListView list = start();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals(MiCommplatform.PLAYER_NICKNAME, text(row, R.id.friend_item_tv_nickname));
		assertEquals("hello", text(row, R.id.friend_item_tv_message));

		list.performItemClick(row, 0, 0);
		// Item 0 of the row's dialog accepts that message, which leaves one row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, adapter.getCount());
		assertEquals("again", text(adapter.getView(0, null, list), R.id.friend_item_tv_message));

		list.getRootView().findViewById(R.id.accept_all_button).performClick();
		assertEquals(0, adapter.getCount());
		assertEquals("no message", latestAlert());
	}

	@Test
	public void acceptingAMessageThatIsGoneShowsTheAnswer() {
		ListView list = start();
		// A null view is enough because only the position picks the message; position 1 is
		// "again".
		list.performItemClick(null, 1, 1);
		String id = ((JSONObject) list.getItemAtPosition(1)).optString("message_id");
		// Empties the box while the dialog is open, so the accept below finds no message with that
		// id.
		platform.acceptAllMessage(null, IGNORE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// MiCommplatform answers with NO_SUCH_MESSAGE and a JSON object that holds only the id,
		// and the activity shows that JSON as the alert text.
		assertEquals("{\"message_id\":\"" + id + "\"}", latestAlert());
		// The failed accept leaves both rows in place.
		assertEquals(2, list.getAdapter().getCount());
	}

	/** A message server whose list holds an element that is not a message. */
	@Implements(MiCommplatform.class)
	public static class ShadowServer {
		@Implementation
		protected void loadGameMessage(Activity activity, MiResponseHandler handler) throws Exception {
			// The number 1 sits in the array where a message object should be.
			handler.deliver(0, new JSONObject("{\"messages\":[1,{\"message\":\"hello\"}]}"));
		}
	}

	@Test
	@Config(shadows = ShadowServer.class, instrumentedPackages = "com.xiaomi.gamecenter.sdk")
	public void leavesOutElementsThatAreNotMessages() {
		ListView list = Robolectric.buildActivity(GameMessageActivity.class).setup().get().getListView();
		assertEquals(1, list.getAdapter().getCount());
	}
}
