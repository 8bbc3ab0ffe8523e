/*
 * Extends BaseBean with a data field holding the paged subscription list.
 */
package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.beans.Custom;
import com.lantania.eo.v3.bean.BaseBean;

/**
 * 问答订阅
 */

public class TheSubscription  extends BaseBean {

	public Custom data;

}
