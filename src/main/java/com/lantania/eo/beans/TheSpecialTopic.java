package com.lantania.eo.beans;

/**
 * 专题 bean
 */

public class TheSpecialTopic extends BaseModel<SpecialTopic> {

}
