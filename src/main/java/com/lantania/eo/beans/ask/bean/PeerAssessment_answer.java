/*
 * One answer: its author's name, id, login, identity code and avatar, the content, answer time,
 * reply count and the id aid.
 */
package com.lantania.eo.beans.ask.bean;

public class PeerAssessment_answer {

	
    public String display_name;
    
    public String user_id;
    
    public String user_login;
    
    public int user_identity;

    public String user_avatar;
    
    public String content;
    
    public String answer_time;
     
    /**
     * 回复数
     **/
    public String reply_count;

    public String aid;
}
