/*
 * One answer with its list of replies and the related credit-and-gold entries.
 */
package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.v3.bean.CreditAndGold;

import java.util.ArrayList;

public class PeerAssessment {

	public PeerAssessment_answer answer;
	public ArrayList<PeerAssessment_reply> replys;
	public ArrayList<CreditAndGold> creditAndGold;
}
