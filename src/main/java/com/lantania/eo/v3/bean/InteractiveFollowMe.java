/*
 * Follower list together with a follower count reported as its own field.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class InteractiveFollowMe {
	public int my_fans_num;
	public ArrayList<InteractiveFollowMe_myfans> my_fans;

}
