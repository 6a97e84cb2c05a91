/*
 * Read-only holder of one home-page banner. Gson fills the private fields, and getters expose the
 * picture, label, click class and parameter.
 */
package com.bralevo.data.bean;

public class BannerBean {
    private String pic;
    private String label;
    private String click_class;
    private String click_param;

    public String getPic() {
        return pic;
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
