/*
 * Holds one question-list entry with its title, counts, author, object and reward fields, and can
 * be passed between Android components as a Parcel. writeToParcel and the Parcel constructor share
 * one order of 14 values that mixes strings and ints. Not every field is written: object_title,
 * user_identity, avatar_url and the fields inherited from Ad are skipped. After a round trip,
 * object_title and avatar_url are null and user_identity is 0.
 */
package com.lantania.eo.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantania.eo.beans.Ad;

public class Question extends Ad implements Parcelable {
	public String id;
	public String q_title;
	public int view_count;
	public int answer_count;
	public String answer;
	public String user_login;
	public String display_name;
	public String user_avatar;
	public String type;
	public String object_id;
	public String object_title;
	public String object_name;
	public String answer_time;
	public int offer_reward;
	public String user_id;
	public int user_identity;
	public String avatar_url;

	@Override
	public String toString() {
		return "Question{" + "type='" + type + '\'' + ", id='" + id + '\''
				+ ", q_title='" + q_title + '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from the declaration order, for example user_id is written before
		// answer_time. Readers must follow this list, not the field list.
		dest.writeString(this.id);
		dest.writeString(this.q_title);
		dest.writeInt(this.view_count);
		dest.writeInt(this.answer_count);
		dest.writeString(this.answer);
		dest.writeString(this.user_login);
		dest.writeString(this.display_name);
		dest.writeString(this.user_avatar);
		dest.writeString(this.type);
		dest.writeString(this.object_id);
		dest.writeString(this.object_name);
		dest.writeString(this.user_id);
		dest.writeString(this.answer_time);
		dest.writeInt(this.offer_reward);
	}

	/**
	 * Declaring the Parcel constructor removes the implicit no-arg constructor, so this one is
	 * needed to build an entry field by field.
	 */
	public Question() {
	}

	/**
	 * Reads must match the writes exactly in both position and type. A readString where writeInt
	 * was used shifts every later value.
	 */
	protected Question(Parcel in) {
		this.id = in.readString();
		this.q_title = in.readString();
		this.view_count = in.readInt();
		this.answer_count = in.readInt();
		this.answer = in.readString();
		this.user_login = in.readString();
		this.display_name = in.readString();
		this.user_avatar = in.readString();
		this.type = in.readString();
		this.object_id = in.readString();
		this.object_name = in.readString();
		this.user_id = in.readString();
		this.answer_time = in.readString();
		this.offer_reward = in.readInt();
	}

	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel source) {
			return new Question(source);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
