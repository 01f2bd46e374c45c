/*
 * Stand-in for the game center SDK's MiResponseHandler, which no registry serves: the callback
 * through which a game message call answers.
 */
package com.xiaomi.gamecenter.sdk.gam;

import org.json.JSONObject;

public abstract class MiResponseHandler {
	protected abstract void onComplete(int sdkStatus, JSONObject result);

	protected abstract void onError(int sdkStatus, JSONObject result);

	/**
	 * Hands a result on: status 0 to onComplete, any other status to onError.
	 */
	public final void deliver(int sdkStatus, JSONObject result) {
		if (sdkStatus == 0) {
			onComplete(sdkStatus, result);
		} else {
			onError(sdkStatus, result);
		}
	}
}
