/*
 * Response wrapper around one answer with its replies.
 */
package com.lantania.eo.beans.ask.bean;

public class ThePeerAssessment {

	public int isError;
	public String errorMsg;
	public PeerAssessment data;
}
