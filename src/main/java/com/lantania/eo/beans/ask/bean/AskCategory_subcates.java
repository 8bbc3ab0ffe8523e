/*
 * Subcategory that can travel in an Android Parcel, also carrying a group id and a checked flag
 * used for selection. writeToParcel and the Parcel constructor reached through CREATOR must keep
 * the same field order, so any field added to one must be added to the other at the same position.
 */
package com.lantania.eo.beans.ask.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子类别
 */

public class AskCategory_subcates   implements Parcelable{
 
		/**
		 * 问答的id
		 */
		public String id;
		/**
		 * 问答的类别
		 */
		public String cate;
		
		/***
		 * 子类型分组ID
		 */
        public int groupId;
        
        public boolean isChecked;
        
        /**
         * Reads id, then cate, matching the write order.
         */
        public AskCategory_subcates(Parcel in){
        	id = in.readString();
        	cate = in.readString();
        }
        
	    public AskCategory_subcates(){
		}
      
		 //不用设置，默认为0即可
		 public int describeContents() {
		     return 0;
		 }
      
		 /**
		 *写对象的方法
		 */
		 public void writeToParcel(Parcel dest, int flags) {
			// Only id and cate are written; groupId and isChecked come back as 0 and false after
			// unparcelling.
			dest.writeString(id);
		    dest.writeString(cate);
		 }
		 
		 //读的顺序必须与writeToParcel()中写的顺序一一对应
		 public static final Parcelable.Creator<AskCategory_subcates> CREATOR = new Parcelable.Creator<AskCategory_subcates>() {
		    public AskCategory_subcates createFromParcel(Parcel in) {
		        return new AskCategory_subcates(in);
		          }
		 
		    public AskCategory_subcates[] newArray(int size) {
		            return new AskCategory_subcates[size];
		          }
		        };

		@Override
	public String toString() {
		return "AskCategory_subcates{" +
				"id='" + id + '\'' +
				", cate='" + cate + '\'' +
				'}';
	}
}
