/*
 * Defines three content kinds as lower-case constants: post, wiki, question.
 */
package com.lantania.eo.enums;

public enum AnswerType {
	post,
	wiki,
	question
}
