/*
 * Pairs a tag with a flag telling whether it is being added or deleted.
 */
package com.lantania.eo.beans;

public class TagAddWapper{
	/**
	 * 是add 还是delete
	 */
	public boolean isAdd;
	public NewTag tag;
	
	public TagAddWapper(NewTag tag, boolean isAdd) {
		super();
		this.tag = tag;
		// Copies id into tag_id on the passed tag itself, so NewTag.equals, which compares tag_id,
		// matches on the id; the tag must be non-null.
		this.tag.tag_id = this.tag.id;
		this.isAdd = isAdd;
	}

	
}
