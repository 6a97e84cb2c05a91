/*
 * Plain holder of one user-info banner: an icon and a url.
 */
package com.bralevo.data.bean;

public class Banner {
    public String ico;
    public String url;
}
