/*
 * Tag value that can travel in an Android Parcel, with a selection flag and a delete-button flag.
 * writeToParcel writes seven fields in a fixed order, and the Parcel constructor reached through
 * CREATOR reads them back in that same order, so the two must change together. Equality is decided
 * by tag_id and tag_name.
 */
package com.lantania.eo.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NewTag implements Parcelable {

	/**
	 * 1为删除按钮
	 */
	public int canModify;
	public String id;

	/**
	 * 0未选中，1选中
	 */
	public int is_selected;
	public String tag_icon;
	public String tag_id;
	public String tag_name;

	public int resId;
	
	public NewTag(){}
	
	/**
	 * Reads in exactly the order writeToParcel wrote: id, tag_id, tag_name, tag_icon, then
	 * is_selected, canModify, resId.
	 */
	public NewTag(Parcel source) {
		this.id = source.readString();
		this.tag_id = source.readString();
		this.tag_name = source.readString();
		this.tag_icon = source.readString();
		this.is_selected = source.readInt();
		this.canModify = source.readInt();
		this.resId = source.readInt();
	}

	public NewTag(String id, String tag_name) {
		super();
		this.id = id;
		this.tag_name = tag_name;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when tag_id and tag_name both match; otherwise falls back to identity, so a null
		// argument yields false.
		NewTag newTag = (NewTag) o;
		if(newTag!=null && this.tag_id.equals(newTag.tag_id) &&this.tag_name.equals(newTag.tag_name)){
			return true; 
		}
		return super.equals(o);
	};
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.tag_id);
		dest.writeString(this.tag_name);
		dest.writeString(this.tag_icon);
		dest.writeInt(this.is_selected);
		dest.writeInt(this.canModify);
		dest.writeInt(this.resId);
	}
	
	public static final Creator<NewTag> CREATOR = new Creator<NewTag>() {

		@Override
		public NewTag createFromParcel(Parcel source) {
			return new NewTag(source);
		}

		@Override
		public NewTag[] newArray(int size) {
			return new NewTag[size];
		}
	};

	
}
