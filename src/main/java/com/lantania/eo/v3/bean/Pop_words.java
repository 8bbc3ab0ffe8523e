/*
 * One popular word with its id and thumbnail address.
 */
package com.lantania.eo.v3.bean;

public class Pop_words {
	public String id;
	public String words_name;// 热门百科词
	public String thumbnail;// http://xxx.jpg

}
