/*
 * Holds one article comment, exposing author name, text and date through getters only, with no
 * constructor or setters.
 */
package com.Priverel.CardPlay.bean;

/**
 * 文章评论
 */
public class Comment {
    private int comment_id;
    private String user_name;
    private String comment_text;
    private String comment_date;

    public String getUser_name() {
        return user_name;
    }

    public String getComment_text() {
        return comment_text;
    }

    public String getComment_date() {
        return comment_date;
    }
}
