/*
 * Extends BaseBean and adds a single public CustomTags payload field.
 */
package com.lantania.eo.dao;

import com.lantania.eo.v3.bean.BaseBean;

/**
 * 自定义导读页实体类
 */
public class TheCustomTags extends BaseBean {

	public CustomTags data;

}
