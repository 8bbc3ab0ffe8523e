/*
 * Carries one related post and implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor handle the same seven fields in the same
 * order, and CREATOR builds instances through that constructor. tag_name is never written, so it
 * is null after a round trip.
 */
package com.lantania.eo.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadDetailData_relate_posts_Bean implements Parcelable{
//	"ID": "247996",
//	"post_title": "美国裁勤俭女士纸版",
//	"post_thumbnail": "",
//	"post_excerpt": "昔日风度优雅的\"美勤俭女士\"形像贩卖于美国人，但在1913年，一个名为All White Flour Co.的机构推出一批批女小泣赠送给美国自将出征的小兵，由此掀起*",
//	"hits_count": "21275"

	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	public String tag_name;
	/**
	 * my_posts_num is an int, so it defaults to 0 and travels with writeInt and readInt, between
	 * hits_count and comment_count.
	 */
	public int my_posts_num;
	public String comment_count;

	public String getHits_count() {
		return hits_count;
	}

	public String getID() {
		return ID;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		return "ReadDetailData_relate_posts_Bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor, the only content flag this method
		// reports.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads by position: adding or moving a write here without the same
		// change there shifts every later value into the wrong field.
		dest.writeString(this.ID);
		dest.writeString(this.post_title);
		dest.writeString(this.post_thumbnail);
		dest.writeString(this.post_excerpt);
		dest.writeString(this.hits_count);
		dest.writeInt(this.my_posts_num);
		dest.writeString(this.comment_count);
	}

	/**
	 * All fields start null or 0; callers fill them through the setters or the public fields.
	 */
	public ReadDetailData_relate_posts_Bean() {
	}

	protected ReadDetailData_relate_posts_Bean(Parcel in) {
		this.ID = in.readString();
		this.post_title = in.readString();
		this.post_thumbnail = in.readString();
		this.post_excerpt = in.readString();
		this.hits_count = in.readString();
		this.my_posts_num = in.readInt();
		this.comment_count = in.readString();
	}

	public static final Parcelable.Creator<ReadDetailData_relate_posts_Bean> CREATOR = new Parcelable.Creator<ReadDetailData_relate_posts_Bean>() {
		@Override
		public ReadDetailData_relate_posts_Bean createFromParcel(Parcel source) {
			return new ReadDetailData_relate_posts_Bean(source);
		}

		@Override
		public ReadDetailData_relate_posts_Bean[] newArray(int size) {
			return new ReadDetailData_relate_posts_Bean[size];
		}
	};
}
