/*
 * Binds each leaderboard JSON entry to a row of six text fields: user id, nickname, season score,
 * last season score, best score and last time. Rows from leaderboard_list_item are inflated only
 * when no recycled row is offered. Their TextViews are kept in a Holder tag that later binds read
 * back, so scrolling only resets text.
 */
package com.sdk.migame.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.migame.payment.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Leaderboard rows built from JSON objects. A missing key shows as empty text.
 */
public class LeaderBoardAdapter extends ArrayAdapter<JSONObject> {
	/**
	 * One row's six TextViews, looked up once when the row is inflated.
	 */
	private class Holder {
		TextView tvUserId;
		TextView tvNickname;
		TextView tvSeasonScore;
		TextView tvLastSeasonScore;
		TextView tvBestScore;
		TextView tvLastTime;
	}

	public LeaderBoardAdapter(Context context, ArrayList<JSONObject> objects) {
		// Resource id 0 goes unused, because getView is overridden and picks the layout itself.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.leaderboard_list_item, null);
			h = new Holder();
			h.tvUserId = convertView.findViewById(R.id.leader_userid);
			h.tvNickname = convertView.findViewById(R.id.leader_nickname);
			h.tvSeasonScore = convertView.findViewById(R.id.leader_season_score);
			h.tvLastSeasonScore = convertView.findViewById(R.id.leader_last_season_score);
			h.tvBestScore = convertView.findViewById(R.id.leader_best_score);
			h.tvLastTime = convertView.findViewById(R.id.leader_last_time);
			convertView.setTag(h);
		} else {
			// The cast holds because every row this adapter returns was given a Holder tag when it
			// was inflated.
			h = (Holder) convertView.getTag();
		}
		JSONObject entry = getItem(position);
		h.tvUserId.setText(entry.optString("user_id"));
		h.tvNickname.setText(entry.optString("nickname"));
		// optString turns a number into text, so a season_score of 30 shows as "30" with no
		// formatting.
		h.tvSeasonScore.setText(entry.optString("season_score"));
		h.tvLastSeasonScore.setText(entry.optString("last_season_score"));
		h.tvBestScore.setText(entry.optString("best_score"));
		h.tvLastTime.setText(entry.optString("last_time"));
		return convertView;
	}
}
