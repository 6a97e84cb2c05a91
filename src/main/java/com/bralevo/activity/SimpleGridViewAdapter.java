/*
 * Adapter for a grid of Module items that shows each one's name in a single TextView.
 */
package com.bralevo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.data.bean.Module;
import com.bralevo.lib.BaseAdapter;
import com.ntsshop.jushengzhuan.R;

import java.util.List;

/**
 * 模块宫格：每格显示模块名称
 */
public class SimpleGridViewAdapter extends BaseAdapter<Module> {

    public SimpleGridViewAdapter(Context context, List<Module> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView: a recycled view is cast straight to it, and a
        // fresh one is inflated only when none is offered.
        TextView name = (TextView) convertView;
        if (name == null) {
            name = (TextView) LayoutInflater.from(context).inflate(R.layout.item_simple_grid, parent, false);
        }
        name.setText(list.get(position).name);
        return name;
    }
}
