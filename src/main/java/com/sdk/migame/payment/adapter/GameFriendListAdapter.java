/*
 * Fills one list row per friend JSON object and lets the player send that friend a message through
 * the Mi game platform SDK. getView inflates or reuses a row, shows the friend's nickname, score
 * and user id, and picks the button's action from the first character of user_id. A letter leads
 * to an invite dialog; any other character leads to a game-message dialog. Confirming either
 * dialog calls MiCommplatform with the shared metaInfo list and shows the result through
 * MessageUtil.alert.
 */
package com.sdk.migame.payment.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.migame.payment.R;
import com.sdk.migame.payment.utiles.MessageUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameFriendListAdapter extends ArrayAdapter<JSONObject> {
	      Activity activity;
	      /**
	       * Passed unchanged to both SDK send calls as their meta-information argument.
	       */
	      ArrayList<Map<String, String>> metaInfo;
	      /**
	       * May be null. In that case no row's button is ever disabled, because the own-row check
	       * below is skipped.
	       */
	      MiAccountInfo accountInfo;
	      private class Holder{
	          TextView tvRank;
	          ImageView ivProfile;
	          TextView tvNickname;
	          TextView tvScore;
	          TextView tvUserId;
	          Button messageButton;
	      }
	      
		public GameFriendListAdapter(Context context, List<JSONObject> objects, ArrayList<Map<String, String>> metaInfo,MiAccountInfo accountInfo){
			// Resource id 0 is given because getView inflates its own layout, so ArrayAdapter's
			// default row creation is not used.
			super(context, 0, objects);
			// The context must be an Activity. The cast throws otherwise, and dialogs and SDK
			// calls need this activity.
			this.activity = (Activity)context;
			this.metaInfo=metaInfo;
			this.accountInfo=accountInfo;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h;
			// holder
			if (convertView == null) {
	              // Inflates only when there is no recycled row. The holder is stored with setTag
	              // so reused rows skip findViewById.
	              convertView = View.inflate(getContext(), R.layout.game_friend_item, null);
	              h = new Holder();
	              h.tvRank = convertView.findViewById(R.id.rank_tv);
	              h.ivProfile = convertView.findViewById(R.id.friend_item_iv_profile);
	              h.tvNickname = convertView.findViewById(R.id.friend_item_tv_nickname);
	              h.tvScore = convertView.findViewById(R.id.friend_item_tv_score);
	              h.tvUserId = convertView.findViewById(R.id.friend_item_tv_userid);
	              h.messageButton=convertView.findViewById(R.id.message_button);
	              convertView.setTag(h);
	           
			} else {
	              h = (Holder)convertView.getTag();  
	        }
			JSONObject friend = getItem(position);
	        // 加载数据
	        h.tvNickname.setText(friend.optString("nickname"));
	        h.tvScore.setText(friend.optString("season_score"));
	        h.ivProfile.setImageResource(R.drawable.ic_launcher);
	        
	        final String userId=friend.optString("user_id");
	        h.tvUserId.setText("UserId"+userId);
	        // user_id must not be empty, since optString returns "" for a missing key and
	        // charAt(0) then throws. For example, "u42" gets the invite button and no rank, while
	        // "1042" shows its rank and the "test" message button.
	        if(Character.isLetter(userId.charAt(0))){
	        	//it's a user don't has cp userid
	        	h.tvRank.setText(": (");
	        	h.messageButton.setText("invite");
	        	// A fresh listener is set on every bind, so a recycled row never keeps the
	        	// previous friend's action.
	        	h.messageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertSendInviteMessage(userId);
					}
				});
	        }else{
	        	//it's a player with cp userid
	        	h.tvRank.setText(friend.optString("rank"));
	        	h.messageButton.setText("test");
	        	h.messageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertSendHeartMessage(userId);
					}
				});
	        }
	        
	        //avoid send self message
	        if(accountInfo!=null){
	        	// Concatenating with "" turns the uid into text so it can be compared with
	        	// user_id. For example, uid 1042 becomes "1042", matches the friend "1042", and
	        	// that row's button is disabled.
	        	String myUid=accountInfo.getUid()+""; 
	        	if(myUid.equals(userId)){
		        	h.messageButton.setEnabled(false);
		        }else{
		        	// Re-enables the button explicitly, because a recycled row may have been
		        	// disabled for the player's own entry.
		        	h.messageButton.setEnabled(true);
		        }
	        }
	        return convertView;
	    }
		
		private void alertSendHeartMessage(final String userId){
			// Declared final so the dialog listener can capture it. getBytes uses the platform
			// default charset.
			final byte[] data="testdata".getBytes();
			// The message uses HTML line breaks, which Html.fromHtml renders when the dialog is
			// built.
			final String dialogMessage=activity.getString(R.string.should_send_message)+"<br/><br/>"+"test"+"<br/> Send To:"+userId;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(Html.fromHtml(dialogMessage));
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						// Confirming sends action "test", text "Game message", heart value 1 and
						// the byte payload to this friend.
						public void onClick(DialogInterface dialog, int id) {
							// send the test message
							sendGameMessage(userId, "test","Game message", 1, data);
						}
					});
			// A null listener means cancel only dismisses the dialog and sends nothing.
			builder.setNegativeButton(android.R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
		private void alertSendInviteMessage(final String userId){
			final String dialogMessage=activity.getString(R.string.should_send_message)+"<br/><br/>"+"test"+"<br/> Send To:"+userId;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(Html.fromHtml(dialogMessage));
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							sendInviteMessage(userId, "test");
						}
					});
			builder.setNegativeButton(android.R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		
		private void sendGameMessage(String userId,String action, String msg, int heart, byte[] data) {
	        // The result is shown in an alert. onComplete shows the response JSON; onError shows
	        // only the SDK status code.
	        MiCommplatform.getInstance().sendGameMessage(activity, userId, false, action,
	                msg, heart, data, metaInfo,
	                new MiResponseHandler() {
	                    @Override
	                    protected void onComplete(int sdkstatus,JSONObject obj) {
	                    	MessageUtil.alert(activity, "onComplete",obj.toString());
	                    	
						}
						@Override
						protected void onError(int sdkstatus,JSONObject obj) {
							MessageUtil.alert(activity, "onError", "\n sdkstatus:"+sdkstatus);
						}
	                });
	    }
		
		private void sendInviteMessage(String userId, String msg) {
	        // Same flow as the game message, but with no action, heart value or byte payload.
	        MiCommplatform.getInstance().sendInviteMessage(activity, userId, false, msg,
	                metaInfo,
	                new MiResponseHandler() {
						@Override
						protected void onComplete(int sdkstatus,
								JSONObject obj) {
							MessageUtil.alert(activity, "onComplete", obj.toString());
						}
						@Override
						protected void onError(int sdkstatus, JSONObject obj) {
							MessageUtil.alert(activity, "onError", "\n sdkstatus:"+sdkstatus);
						}
	                    
	                });
	    }
		
}
