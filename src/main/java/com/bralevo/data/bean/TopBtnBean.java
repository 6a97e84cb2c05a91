/*
 * Read-only holder of one top button of the goods home page. Gson fills the private fields, and
 * getters expose the image, label, click class and parameter.
 */
package com.bralevo.data.bean;

public class TopBtnBean {
    private String btn_img;
    private String btn_label;
    private String click_class;
    private String click_param;

    public String getBtn_img() {
        return btn_img;
    }

    public String getBtn_label() {
        return btn_label;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getClick_param() {
        return click_param;
    }
}
