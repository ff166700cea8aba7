/*
 * Pairs a label with an Integer drawable resource id. FrameActivity reads the id from the list
 * Tools.set_array returns, both to show the frame and to load its bitmap for combining with the
 * face images.
 */
package com.daltedor.photo3dcubeVideo;

public class GT_Frame {

    private String back_name;
    private Integer back_img;

    public GT_Frame(String back_name, Integer back_img) {
        this.back_name = back_name;
        this.back_img = back_img;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public Integer getBack_img() {
        return back_img;
    }

    public void setBack_img(Integer back_img) {
        this.back_img = back_img;
    }
}
