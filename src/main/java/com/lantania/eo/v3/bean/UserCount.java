/*
 * Holds ten per-user counters, each stored as a String rather than a number; toString lists all
 * ten as name='value' pairs in declaration order.
 */
package com.lantania.eo.v3.bean;

public class UserCount
{
    public String article ;
    public String comment ;
    public String follow ;
    public String fans ;
    public String question ;
    public String answer ;
    public String question_follow ;
    public String comment_me;
    public String favorite_post;
    public String favorite_words;

    @Override
    public String toString() {
        // A null counter prints as 'null' inside the quotes, because string concatenation turns
        // null into the text null.
        return "UserCount{" +
                "article='" + article + '\'' +
                ", comment='" + comment + '\'' +
                ", follow='" + follow + '\'' +
                ", fans='" + fans + '\'' +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", question_follow='" + question_follow + '\'' +
                ", comment_me='" + comment_me + '\'' +
                ", favorite_post='" + favorite_post + '\'' +
                ", favorite_words='" + favorite_words + '\'' +
                '}';
    }
}
