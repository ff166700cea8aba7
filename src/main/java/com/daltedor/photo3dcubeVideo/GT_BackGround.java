/*
 * Holds a display label and an image file path string. Background_Activity and CollectionActivity
 * create one entry for each file found, and a tap in Background_Activity stores that path under
 * "bg".
 */
package com.daltedor.photo3dcubeVideo;

public class GT_BackGround {

    private String back_name;
    private String back_img;

    GT_BackGround(String back_name, String back_img) {
        this.back_name = back_name;
        this.back_img = back_img;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }
}
