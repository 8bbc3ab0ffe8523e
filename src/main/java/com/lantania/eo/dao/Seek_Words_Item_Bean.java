/*
 * Holds one search word entry with name, summary and thumbnail, and implements Parcelable so it
 * can be passed between Android components. writeToParcel and the Parcel constructor move the
 * three strings in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.lantania.eo.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class Seek_Words_Item_Bean implements Parcelable {

//	"words_name": "斯坦福大学",
//	"summary": "世界一流私立研究型大学斯坦福大学（Stanford University，简称斯坦福），正式名称是“丽兰·斯坦福初等学校法人”，位于加利福尼亚州旧金山以南38英里的帕洛阿托市，占地3000多公顷，校舍大部分集中在帕洛阿托市，也是著名的硅谷象征之一。",
//	"thumbnail": ""

	private String words_name;
	private String summary;
	private String thumbnail;

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Seek_Words_Item_Bean [words_name=" + words_name + ", summary="
				+ summary + ", thumbnail=" + thumbnail + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads back by position, so this order must stay name, summary,
		// thumbnail; swapping two writes would swap those values on read.
		dest.writeString(this.words_name);
		dest.writeString(this.summary);
		dest.writeString(this.thumbnail);
	}

	/**
	 * No-argument constructor for building entries through setters; all fields start null.
	 */
	public Seek_Words_Item_Bean() {
	}

	protected Seek_Words_Item_Bean(Parcel in) {
		this.words_name = in.readString();
		this.summary = in.readString();
		this.thumbnail = in.readString();
	}

	public static final Parcelable.Creator<Seek_Words_Item_Bean> CREATOR = new Parcelable.Creator<Seek_Words_Item_Bean>() {
		public Seek_Words_Item_Bean createFromParcel(Parcel source) {
			return new Seek_Words_Item_Bean(source);
		}

		public Seek_Words_Item_Bean[] newArray(int size) {
			return new Seek_Words_Item_Bean[size];
		}
	};
}
