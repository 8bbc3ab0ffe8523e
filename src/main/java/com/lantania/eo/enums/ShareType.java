/*
 * Defines six upper-case constants, one per share destination each names.
 */
package com.lantania.eo.enums;

public enum ShareType {
	QQ_ZONE,CIRCLE_OF_FRIENDS,DOUBAN,QQ_FRIEND,WX_FRIENDS,SINA_WEIBO
}
