/*
 * A single callback taking a list position and a browse count as text.
 */
package com.lantania.eo.myinterface;

/**
 * 文章详情页把阅读数回传给列表
 */
public interface BrowsedListener {

	void isBrowsed(int position, String num);
}
