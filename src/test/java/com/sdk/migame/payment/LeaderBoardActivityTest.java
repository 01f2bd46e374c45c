/*
 * Launches LeaderBoardActivity with a JSON "list" extra whose app_friends array becomes the
 * adapter's rows. It then checks one full row, a row that lacks fields, a launch with no extra and
 * an array with a bad entry in the middle.
 */
package com.sdk.migame.payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest {

	private ListAdapter start(String list) {
		Intent intent = new Intent();
		// A null list leaves the extra out entirely, which is the case the second test uses.
		if (list != null) {
			intent.putExtra("list", list);
		}
		return Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get().getListAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowEachFriendsValues() {
		ListAdapter adapter = start("{\"app_friends\":[{\"user_id\":\"7\"},{\"user_id\":\"8\",\"nickname\":\"Ann\","
				+ "\"season_score\":30,\"last_season_score\":20,\"best_score\":40,\"last_time\":\"2026-12-01\"}]}");
		assertEquals(2, adapter.getCount());
		// A null parent works here because the adapter inflates its rows without one.
		View row = adapter.getView(1, null, null);
		assertEquals("8", text(row, R.id.leader_userid));
		assertEquals("Ann", text(row, R.id.leader_nickname));
		// The numeric season_score 30 appears as the text "30".
		assertEquals("30", text(row, R.id.leader_season_score));
		assertEquals("20", text(row, R.id.leader_last_season_score));
		assertEquals("40", text(row, R.id.leader_best_score));
		assertEquals("2026-12-01", text(row, R.id.leader_last_time));
		// The first entry has only a user_id, so its nickname shows as empty text.
		assertEquals("", text(adapter.getView(0, null, null), R.id.leader_nickname));
	}

	@Test
	public void noExtraOrABadEntryKeepsWhatCameBefore() {
		assertEquals(0, start(null).getCount());
		// The number 5 ends the reading: the entry before it is kept and the one after it is lost,
		// giving 1 row, not 2.
		assertEquals(1, start("{\"app_friends\":[{\"user_id\":\"7\"},5,{\"user_id\":\"8\"}]}").getCount());
	}
}
