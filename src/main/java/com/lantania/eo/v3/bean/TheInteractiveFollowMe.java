/*
 * Response envelope that takes its error fields from BaseBean and carries the follower payload.
 */
package com.lantania.eo.v3.bean;

public class TheInteractiveFollowMe extends BaseBean  {

	public InteractiveFollowMe data;
	
	
}
