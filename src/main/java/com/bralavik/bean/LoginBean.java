package com.bralavik.bean;

/**
 * Login reply; only its app configuration part is read.
 */
public class LoginBean {

    public static class AppConfigBean {

        private String btn_label;

        public String getBtn_label() {
            return btn_label;
        }
    }
}
