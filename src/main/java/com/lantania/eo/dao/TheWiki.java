/*
 * Holds one wiki entry: id, name, summary, share and favourite counts, permalink, small thumbnail
 * and a has_fav flag. comment_count is a public field with no accessors, and toString does not
 * print it.
 */
package com.lantania.eo.dao;

/**
 * 搜索的维客实体类
 * 
 */
public class TheWiki {
	private String id;
	private String words_name;
	private String summary;
	/**
	 * comment_count is an int while share_count and fav_count are strings, so code that combines
	 * them must convert one side.
	 */
	public int comment_count;
	private String share_count;
	private String fav_count;
	private String wiki_permalink;
	private String smallthumbnail;
	/**
	 * has_fav is an int that reads 0 until setHas_fav runs; unlike ReadDetailPageBean, it has no
	 * -1 starting value.
	 */
	private int has_fav;

	public String getFav_count() {
		return fav_count;
	}

	public int getHas_fav() {
		return has_fav;
	}

	public String getId() {
		return id;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getSmallthumbnail() {
		return smallthumbnail;
	}

	public String getSummary() {
		return summary;
	}

	public String getWiki_permalink() {
		return wiki_permalink;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public void setHas_fav(int has_fav) {
		this.has_fav = has_fav;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setSmallthumbnail(String smallthumbnail) {
		this.smallthumbnail = smallthumbnail;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setWiki_permalink(String wiki_permalink) {
		this.wiki_permalink = wiki_permalink;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "TheWiki [has_fav=" + has_fav + ", id=" + id + ", words_name="
				+ words_name + ", share_count=" + share_count + ", fav_count="
				+ fav_count + ", summary=" + summary + ", wiki_permalink="
				+ wiki_permalink + ", smallthumbnail=" + smallthumbnail + "]";
	}

}
