/*
 * Stand-in for the game center SDK's MiAccountInfo, which no registry serves: the signed-in
 * player, handed between screens as an extra.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiAccountInfo implements Parcelable {
	private final long uid;

	public MiAccountInfo(long uid) {
		this.uid = uid;
	}

	public long getUid() {
		return uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(uid);
	}

	public static final Parcelable.Creator<MiAccountInfo> CREATOR = new Parcelable.Creator<MiAccountInfo>() {
		public MiAccountInfo createFromParcel(Parcel source) {
			return new MiAccountInfo(source.readLong());
		}

		public MiAccountInfo[] newArray(int size) {
			return new MiAccountInfo[size];
		}
	};
}
