/*
 * Carries four share strings that are written to and rebuilt from a Parcel.
 */
package com.lantania.eo.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容, 通过 Intent 的 "share" 传给分享页面
 */
public class ShareData implements Parcelable {
	public String title;
	public String excerpt;
	public String smallthumbnail;
	public String permalink;

	public ShareData(String title, String excerpt, String smallthumbnail,
			String permalink) {
		this.title = title;
		this.excerpt = excerpt;
		this.smallthumbnail = smallthumbnail;
		this.permalink = permalink;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel.
		dest.writeString(title);
		dest.writeString(excerpt);
		dest.writeString(smallthumbnail);
		dest.writeString(permalink);
	}

	public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
		@Override
		public ShareData createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads fill title, excerpt,
			// thumbnail and link in write order.
			return new ShareData(in.readString(), in.readString(),
					in.readString(), in.readString());
		}

		@Override
		public ShareData[] newArray(int size) {
			return new ShareData[size];
		}
	};
}
