package com.lantania.eo.dao;

/**
 * One search hit; type tells which kind of object object_id refers to.
 */
public class PinYin_Search_Data_Bean {
	private String object_id;
	private String type;
	private String title;

	/**
	 * @return the object_id
	 */
	public String getObject_id() {
		return object_id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param object_id
	 *            the object_id to set
	 */
	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PinYin_Search_Data_Bean [object_id=" + object_id + ", type="
				+ type + ", title=" + title + "]";
	}
}
