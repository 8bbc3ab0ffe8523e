/*
 * Wrapper holding the list of questions the user was invited to answer.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class ArrayListInviteMeAnswer {
	public ArrayList<AskAnswer_invite_me_to_answer> invite_me_to_answer;

}
