package com.lantania.eo.beans.ask.bean;

import com.lantania.eo.beans.Ad;
import com.lantania.eo.beans.BaseModel;

/**
 * 类的功能描述:广告
 */
public class TheAd extends BaseModel<Ad>{

}
