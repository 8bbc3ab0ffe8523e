/*
 * Wrapper holding the list of related questions for a reading page.
 */
package com.lantania.eo.v3.bean;

import java.util.ArrayList;

public class ReaderQuestionAbout {
	public ArrayList<Reader_relate_question> relate_questions;

}
