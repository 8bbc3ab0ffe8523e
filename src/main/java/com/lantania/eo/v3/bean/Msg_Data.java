package com.lantania.eo.v3.bean;

/**
 * 增加 添加与解析 bean.className 一般为 XXXXItem
 * 
 * {"isError":0,"errorMsg":"","data":{"msg_list":[{"id":"32","msg_type":"6",
 * "msg_content"
 * :"",
 * "dateline":"2014-12-09 18:11:59","object_id":"0","action_type":"16",
 * "msg_title":"邀请第一个好友","object_title":""}]}}
 * 
 */

public class Msg_Data {
}
