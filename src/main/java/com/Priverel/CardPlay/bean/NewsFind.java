/*
 * Holds one item of the discover news list: author, comment and like counts, image and text paths,
 * date, id and title. The single constructor fills all eight fields, which can later be replaced
 * through setters, and toString prints them all for logging.
 */
package com.Priverel.CardPlay.bean;

import java.io.Serializable;

/**
 * 发现 item数据bean
 */


public class NewsFind implements Serializable {
    private String news_author;
    /**
     * Counts are plain ints with no range check, so their setters accept negative values too.
     */
    private int news_comment_number;
    private String news_image_path;
    private int news_like_number;
    /**
     * Kept as the raw string given; nothing here parses it or checks its format.
     */
    private String news_date;
    private String news_text_path;
    private int news_id;
    private String news_title;

    /**
     * Takes all eight fields in a fixed order that mixes String and int. Strings sit in positions
     * 1, 3, 5, 6 and 8, so swapping two of them, such as the image path and the text path, still
     * compiles without error. The class has no no-argument constructor.
     */
    public NewsFind (String news_author, int news_comment_number, String news_image_path, int news_like_number, String news_date, String news_text_path, int news_id, String news_title) {
        this.news_author = news_author;
        this.news_comment_number = news_comment_number;
        this.news_image_path = news_image_path;
        this.news_like_number = news_like_number;
        this.news_date = news_date;
        this.news_text_path = news_text_path;
        this.news_id = news_id;
        this.news_title = news_title;
    }

    public String getNews_author() {
        return news_author;
    }

    public void setNews_author(String news_author) {
        this.news_author = news_author;
    }

    public int getNews_comment_number() {
        return news_comment_number;
    }

    public void setNews_comment_number(int news_comment_number) {
        this.news_comment_number = news_comment_number;
    }

    public String getNews_image_path() {
        return news_image_path;
    }

    public void setNews_image_path(String news_image_path) {
        this.news_image_path = news_image_path;
    }

    public int getNews_like_number() {
        return news_like_number;
    }

    public void setNews_like_number(int news_like_number) {
        this.news_like_number = news_like_number;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_text_path() {
        return news_text_path;
    }

    public void setNews_text_path(String news_text_path) {
        this.news_text_path = news_text_path;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    /**
     * Wraps string fields in single quotes and leaves ints bare; a null string prints as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "NewsFind{" +
                "news_author='" + news_author + '\'' +
                ", news_comment_number=" + news_comment_number +
                ", news_image_path='" + news_image_path + '\'' +
                ", news_like_number=" + news_like_number +
                ", news_date='" + news_date + '\'' +
                ", news_text_path='" + news_text_path + '\'' +
                ", news_id=" + news_id +
                ", news_title='" + news_title + '\'' +
                '}';
    }
}
