/*
 * Subscription category record: an id, its category name and an image reference.
 */
package com.lantania.eo.beans;

/**
 * 类的功能描述:订阅类别
 */
public class SubscriptionCategory {
	public String id;
	public String cate;
	public String image;
}
