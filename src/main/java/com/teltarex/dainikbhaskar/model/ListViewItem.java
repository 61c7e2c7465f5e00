/*
 * Holds one news item through getters and setters only. Gson reads and writes its four private
 * fields by their names, so renaming a field changes its JSON key, and favourites already stored
 * under the old key would no longer fill it.
 */
package com.teltarex.dainikbhaskar.model;

import java.util.ArrayList;

/**
 * One news item of a feed. It travels between screens and into storage as Gson JSON.
 */
public class ListViewItem {

    private String heading;
    /**
     * HTML text, which SingleItemView renders through Html.fromHtml.
     */
    private String news_data;
    private String date;
    /**
     * Image URLs; SingleItemView starts one download per entry.
     */
    private ArrayList<String> imageList;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getNews_data() {
        return news_data;
    }

    public void setNews_data(String news_data) {
        this.news_data = news_data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
