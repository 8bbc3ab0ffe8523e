/*
 * Carries four strings identifying an answer target, so they can be passed between Android
 * components as a Parcel.
 */
package com.lantania.eo.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAnswerBean implements Parcelable {
	public String answer_type; // 回答的类型
	public String comment_ID;
	public String object_id; // 评论的目标对象的ID
	public String displayName;

	public NewAnswerBean(String answer_type, String comment_ID,
			String object_id, String displayName) {
		super();
		this.answer_type = answer_type;
		this.comment_ID = comment_ID;
		this.object_id = object_id;
		this.displayName = displayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is displayName, object_id, comment_ID, answer_type, which is the reverse
		// of the constructor's parameter order. The Parcel constructor reads in this same order,
		// so both lists must change together.
		dest.writeString(this.displayName);
		dest.writeString(this.object_id);
		dest.writeString(this.comment_ID);
		dest.writeString(this.answer_type);
	}

	public static final Creator<NewAnswerBean> CREATOR = new Creator<NewAnswerBean>() {
		@Override
		public NewAnswerBean createFromParcel(Parcel source) {
			return new NewAnswerBean(source);
		}

		@Override
		public NewAnswerBean[] newArray(int size) {
			return new NewAnswerBean[size];
		}
	};

	/**
	 * Besides the four-argument constructor, this is the only way to create an instance. It reads
	 * each string back into the field it was written from.
	 */
	protected NewAnswerBean(Parcel in) {
		this.displayName = in.readString();
		this.object_id = in.readString();
		this.comment_ID = in.readString();
		this.answer_type = in.readString();
	}
}
