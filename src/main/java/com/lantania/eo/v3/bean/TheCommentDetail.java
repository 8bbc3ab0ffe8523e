/*
 * Response envelope: error flag, message and one comment's details.
 */
package com.lantania.eo.v3.bean;

public class TheCommentDetail {
	public String errorMsg;
	public int isError;
	public CommentDetail data;

}
