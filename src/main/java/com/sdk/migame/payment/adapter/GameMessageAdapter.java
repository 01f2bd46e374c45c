/*
 * Binds each message JSON object to a row that shows a fixed icon, the sender's nickname, the
 * message id and the text. getView inflates message_item only when the list offers no row to
 * reuse, keeps the four child views in a Holder set as the row's tag, and on reuse reads them back
 * from that tag, so a bind costs only four setter calls.
 */
package com.sdk.migame.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.migame.payment.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows for game messages built from JSON objects. context may be the application context.
 */
public class GameMessageAdapter extends ArrayAdapter<JSONObject> {
	/**
	 * Caches one row's child views so findViewById runs once per inflated row, not once per bind.
	 */
	private class Holder {
		ImageView ivProfile;
		TextView tvNickname;
		TextView tvMessageId;
		TextView tvMessage;
	}

	public GameMessageAdapter(Context context, ArrayList<JSONObject> objects) {
		// Resource id 0 is never inflated, because ArrayAdapter uses it only in its own getView,
		// which this class replaces.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		// A reused row always carries the Holder tag set below, since every row this adapter hands
		// out is built here.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.message_item, null);
			h = new Holder();
			h.ivProfile = convertView.findViewById(R.id.friend_item_iv_profile);
			h.tvNickname = convertView.findViewById(R.id.friend_item_tv_nickname);
			h.tvMessageId = convertView.findViewById(R.id.friend_item_tv_messageid);
			h.tvMessage = convertView.findViewById(R.id.friend_item_tv_message);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		JSONObject message = getItem(position);
		// Every row gets the launcher icon, whatever the message holds.
		h.ivProfile.setImageResource(R.drawable.ic_launcher);
		// optString gives "" for a missing key, so a message that lacks a field shows blank text
		// rather than throwing.
		h.tvNickname.setText(message.optString("sender_nickname"));
		h.tvMessageId.setText(message.optString("message_id"));
		h.tvMessage.setText(message.optString("message"));
		return convertView;
	}
}
