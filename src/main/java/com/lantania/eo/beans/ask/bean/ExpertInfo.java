/*
 * Labelled profile entry (key, title and info text) that can travel in an Android Parcel.
 * writeToParcel writes meta_key, title, info, and the Parcel constructor reached through CREATOR
 * reads them back in that same order, so the two must change together.
 */
package com.lantania.eo.beans.ask.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类的功能描述:个人信息
 */
public class ExpertInfo implements Parcelable{
	public String meta_key;
	public String title;
	public String info;
	
	public ExpertInfo(Parcel p){
		meta_key = p.readString();
		title = p.readString();
		info = p.readString();
	}
	
	public ExpertInfo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(this.meta_key);
		p.writeString(this.title);
		p.writeString(this.info);
	}

	public static final Parcelable.Creator<ExpertInfo> CREATOR = new Parcelable.Creator<ExpertInfo>() {
		@Override
		public ExpertInfo createFromParcel(Parcel source) {
			return new ExpertInfo(source);
		}

		@Override
		public ExpertInfo[] newArray(int size) {
			return new ExpertInfo[size];
		}
	};

	@Override
	public String toString() {
		// meta_key is left out of the text form.
		return "ExpertInfo [title=" + title + ", info=" + info
				+ "]";
	}
	
	
}
