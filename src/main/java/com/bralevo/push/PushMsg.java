package com.bralevo.push;

import com.bralevo.lib.BaseApplication;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * The app's messages: the unread count, kept in preferences ("push_unread").
 */
public class PushMsg {

    private static final PushMsg SINGLE = new PushMsg();

    public static PushMsg getSingle() {
        return SINGLE;
    }

    public int getUnread() {
        String n = PreferenceUtils.getPrefString(BaseApplication.appContext, "push_unread", "0");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    /** All messages read (the message list was opened). */
    void clearUnread() {
        PreferenceUtils.setPrefString(BaseApplication.appContext, "push_unread", "0");
    }
}
