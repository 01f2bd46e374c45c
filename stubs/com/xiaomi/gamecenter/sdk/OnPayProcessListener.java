/*
 * Stand-in for the game center SDK's OnPayProcessListener, which no registry serves: it is told
 * the code with which a payment ended.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
