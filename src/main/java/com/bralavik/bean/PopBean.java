/*
 * Holds the settings of the home page's pop-up as strings with read-only getters. pop_mode and
 * url_mode are plain strings rather than numbers or enums, so any value check on them is a string
 * comparison.
 */
package com.bralavik.bean;

/**
 * The pop-up ad of the home page (api/pop).
 */
public class PopBean {

    private String pop_mode;
    private String content;
    private String pic;
    private String url;
    private String url_mode;
    private String click_param;
    private String label;
    private String clipboard;

    public String getPop_mode() {
        return pop_mode;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_mode() {
        return url_mode;
    }

    public String getClick_param() {
        return click_param;
    }

    public String getLabel() {
        return label;
    }

    public String getClipboard() {
        return clipboard;
    }
}
