/*
 * Holds one post entry (ID, title, thumbnail, excerpt, hits_count, comment_count, tag_name, type)
 * on top of Ad, and can be passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor share one fixed order of eight strings, and CREATOR sends createFromParcel to
 * that constructor. Fields inherited from Ad are not written, so a parcel round trip does not
 * carry them.
 */
package com.lantania.eo.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantania.eo.beans.Ad;

public class Main_Model_List extends Ad implements Parcelable {
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	public String comment_count;
	public String tag_name;
	public String type;

	/**
	 * @return the hits_count
	 */
	public String getHits_count() {
		return hits_count;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the post_excerpt
	 */
	public String getPost_excerpt() {
		return post_excerpt;
	}

	/**
	 * @return the post_thumbnail
	 */
	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	/**
	 * @return the post_title
	 */
	public String getPost_title() {
		return post_title;
	}

	/**
	 * @param hits_count
	 *            the hits_count to set
	 */
	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * @param post_excerpt
	 *            the post_excerpt to set
	 */
	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	/**
	 * @param post_thumbnail
	 *            the post_thumbnail to set
	 */
	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	/**
	 * @param post_title
	 *            the post_title to set
	 */
	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		// comment_count, tag_name and type are left out of this string.
		return "Main_Model_List [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + ", post_excerpt="
				+ post_excerpt + ", hits_count=" + hits_count + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: ID, post_title, post_thumbnail, post_excerpt,
		// hits_count, comment_count, tag_name, type. Adding or moving a field needs the same
		// change in the Parcel constructor, or values land in the wrong fields.
		dest.writeString(ID);
		dest.writeString(post_title);
		dest.writeString(post_thumbnail);
		dest.writeString(post_excerpt);
		dest.writeString(hits_count);
		dest.writeString(comment_count);
		dest.writeString(tag_name);
		dest.writeString(type);
	}

	/**
	 * Android finds this field by name to rebuild instances, so it must stay public static final
	 * and named CREATOR.
	 */
	public static final Creator<Main_Model_List> CREATOR = new Creator<Main_Model_List>() {
		@Override
		public Main_Model_List createFromParcel(Parcel source) {
			return new Main_Model_List(source);
		}

		@Override
		public Main_Model_List[] newArray(int size) {
			return new Main_Model_List[size];
		}
	};

	/**
	 * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
	 * needed to build an entry and fill it through setters.
	 */
	public Main_Model_List() {
	}

	/**
	 * Reads follow writeToParcel field for field, and a null that was written comes back as null.
	 */
	protected Main_Model_List(Parcel in) {
		this.ID = in.readString();
		this.post_title = in.readString();
		this.post_thumbnail = in.readString();
		this.post_excerpt = in.readString();
		this.hits_count = in.readString();
		this.comment_count = in.readString();
		this.tag_name = in.readString();
		this.type = in.readString();
	}
}
