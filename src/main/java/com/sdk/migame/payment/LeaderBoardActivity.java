/*
 * Lists the entries of the "app_friends" array passed as a JSON string in the intent's "list"
 * extra. onCreate must build the list with getLeaderBoardList before creating the
 * LeaderBoardAdapter over it.
 */
package com.sdk.migame.payment;

import android.app.ListActivity;
import android.os.Bundle;

import com.sdk.migame.payment.adapter.LeaderBoardAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardActivity extends ListActivity {
	private ArrayList<JSONObject> leaderBoardList;
	private LeaderBoardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaderboard_list_activity);
		// This must run before the adapter is built, because it creates leaderBoardList.
		getLeaderBoardList();

		adapter = new LeaderBoardAdapter(this, leaderBoardList);
		setListAdapter(adapter);
	}

	private void getLeaderBoardList() {
		leaderBoardList = new ArrayList<JSONObject>();

		String listString = getIntent().getStringExtra("list");
		try {
			if (listString != null) {
				JSONObject jo = new JSONObject(listString);
				// A missing key or a non-object element throws JSONException, which is only
				// printed, so the list stays empty or holds the elements added before the failure.
				JSONArray ja = jo.getJSONArray("app_friends");
				for (int i = 0; i < ja.length(); ++i) {
					leaderBoardList.add(ja.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
