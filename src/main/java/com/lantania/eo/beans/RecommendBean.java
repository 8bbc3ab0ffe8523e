package com.lantania.eo.beans;

/**
 * 推荐部分
 */

public class RecommendBean {

	    /**
         *活动， eobooks， wiki，文章
         **/
		public String type;
		
		/**服务器的ID，wiki专有编号，文章ID**/
		public String object_id;
		
		/**标题**/
		public String title;


	
}
