/*
 * A user who dug a comment, made Parcelable so it can be carried in Intents or Bundles.
 * writeToParcel writes the four strings in a fixed order, and the Parcel constructor reads them
 * back in that same order. A new field must be added at the same position in both methods.
 */
package com.lantania.eo.v3.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentDetail_dig_user implements Parcelable {

	public String uid;
	public String user_login;
	public String display_name;
	public String user_avatar;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.user_login);
		dest.writeString(this.display_name);
		dest.writeString(this.user_avatar);
	}

	public CommentDetail_dig_user() {
	}

	protected CommentDetail_dig_user(Parcel in) {
		this.uid = in.readString();
		this.user_login = in.readString();
		this.display_name = in.readString();
		this.user_avatar = in.readString();
	}

	public static final Parcelable.Creator<CommentDetail_dig_user> CREATOR = new Parcelable.Creator<CommentDetail_dig_user>() {
		@Override
		public CommentDetail_dig_user createFromParcel(Parcel source) {
			return new CommentDetail_dig_user(source);
		}

		@Override
		public CommentDetail_dig_user[] newArray(int size) {
			return new CommentDetail_dig_user[size];
		}
	};
}
