package com.lantania.eo.beans;

/**
 * 专题列表 bean
 */

public class TheCollecTopic extends BaseListModel<Topic>{

}
