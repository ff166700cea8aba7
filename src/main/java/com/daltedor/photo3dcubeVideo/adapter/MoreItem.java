package com.daltedor.photo3dcubeVideo.adapter;

/**
 * One other app: its name, its icon's link and its store link. The no-argument constructor is
 * the one the database uses to read an item back.
 */
public class MoreItem {

    private String app_name;
    private String image_url;
    private String app_url;

    public MoreItem() {
    }

    public MoreItem(String app_name, String image_url, String app_url) {
        this.app_name = app_name;
        this.image_url = image_url;
        this.app_url = app_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getApp_url() {
        return app_url;
    }
}
