/*
 * Read-only holder of one main-page banner. Gson fills the private fields, and getters expose the
 * image, label, click class and parameter.
 */
package com.bralevo.data.bean;

public class MainBannerBean {
    private String img;
    private String label;
    private String click_class;
    private String click_param;

    public String getImg() {
        return img;
    }

    public String getLabel() {
        return label;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getClick_param() {
        return click_param;
    }
}
