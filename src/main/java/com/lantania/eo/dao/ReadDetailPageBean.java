/*
 * Holds the full record of one post for the detail view: identity, title, thumbnails, permalink,
 * excerpt, date, content, author and several counters. Every private String starts null, and
 * counters such as hits_count stay strings, as in the sample above. Two public fields sit outside
 * the getter and setter pattern.
 */
package com.lantania.eo.dao;

public class ReadDetailPageBean {

//	"has_fav":"0",
//	"ID": "249154",
//	"post_title": "《大西国评点》：逃出天堂",
//	"post_thumbnail": "",
//	"post_smallthumbnail": "",
//	"post_excerpt": "为何说生死由命，富贵在天？有时候人和人确实不一样。但既是这样，人生应何以过？一百年前的清末人林纾先生，来告诉大家 ——",
//	"post_content": "",
//	"post_author": "",
//	"hits_count": "20250",
//	"share_count": "1",
//	"comment_count": "0",
//	"fav_count": "11",
//	"author_name": ""

	
	
	private int has_fav=-1;
	private String ID = null;
	private String post_title = null;
	private String post_thumbnail = null;
	private String post_smallthumbnail = null ;
	/**
	 * post_permalink and post_date do not appear in the sample above, but they are stored, read
	 * and printed like the other fields.
	 */
	private String post_permalink = null;
	private String post_excerpt = null;
	private String post_date = null;
	private String post_content = null;
	private String post_author = null;
	private String hits_count = null;
	/**
	 * user_identity and user_avatar are set and read directly; none of the bean's getters, setters
	 * or toString touch them.
	 */
	public int user_identity;
	public String user_avatar;
	/**
	 * share_count, comment_count and fav_count are strings, so showing a changed count means
	 * parsing first, and the caller must handle a null or non-numeric value.
	 */
	private String share_count = null;
	private String comment_count = null;
	private String fav_count = null;
	private String author_name = null;

	public String getAuthor_name() {
		return author_name;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getFav_count() {
		return fav_count;
	}

	/**
	 * Returns -1 until setHas_fav is called, because the field starts at -1 rather than Java's
	 * default 0; the sample above shows "0".
	 */
	public int getHas_fav() {
		return has_fav;
	}

	public String getHits_count() {
		return hits_count;
	}

	public String getID() {
		return ID;
	}

	public String getPost_author() {
		return post_author;
	}

	public String getPost_content() {
		return post_content;
	}

	public String getPost_date() {
		return post_date;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public String getPost_permalink() {
		return post_permalink;
	}

	public String getPost_smallthumbnail() {
		return post_smallthumbnail;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public void setHas_fav(int has_fav) {
		this.has_fav = has_fav;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_author(String post_author) {
		this.post_author = post_author;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public void setPost_permalink(String post_permalink) {
		this.post_permalink = post_permalink;
	}

	public void setPost_smallthumbnail(String post_smallthumbnail) {
		this.post_smallthumbnail = post_smallthumbnail;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	@Override
	public String toString() {
		// Prints every private field in declaration order, starting with has_fav.
		return "ReadDetailPageBean [has_fav=" + has_fav + ", ID=" + ID
				+ ", post_title=" + post_title + ", post_thumbnail="
				+ post_thumbnail + ", post_smallthumbnail="
				+ post_smallthumbnail + ", post_permalink=" + post_permalink
				+ ", post_excerpt=" + post_excerpt + ", post_date=" + post_date
				+ ", post_content=" + post_content + ", post_author="
				+ post_author + ", hits_count=" + hits_count + ", share_count="
				+ share_count + ", comment_count=" + comment_count
				+ ", fav_count=" + fav_count + ", author_name=" + author_name
				+ "]";
	}

}
