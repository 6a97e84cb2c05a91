package com.bralevo.push;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevo.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Message list "消息". No message source is kept in the app, so the list shows its empty text;
 * opening it marks all messages read.
 */
public class PushMsgListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_list);
        setMidTitle("消息");
        addBackListener();
        ListView list = findView(R.id.push_msg_list);
        list.setEmptyView(findView(R.id.push_msg_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        PushMsg.getSingle().clearUnread();
    }
}
