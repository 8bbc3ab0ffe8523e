/*
 * Holds two public lists of comments, hot and new, both typed as the same per-comment class.
 */
package com.lantania.eo.dao;

import java.util.List;

public class Window_Commen_data_Bean {
	public List<Window_Commen_data_hot_comments_Bean> hot_comments;
	public List<Window_Commen_data_hot_comments_Bean> new_comments;
	
	@Override
	public String toString() {
		return "Window_Commen_data_Bean [hot_comments=" + hot_comments + ", new_comments="
				+ new_comments + "]";
	}
	
}
