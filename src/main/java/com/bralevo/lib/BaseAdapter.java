/*
 * Holds a context and a list for subclasses and answers count, item and id from that list, with
 * each id equal to its position. ViewHolder caches a row's child views in a SparseArray kept as
 * the row's tag.
 */
package com.bralevo.lib;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base over a list; subclasses write getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected List<T> list;

    public BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view then asks for no items.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views of a row in the row's tag, so each id is looked up once per row.
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <V extends View> V getViewID(View convertView, int id) {
            SparseArray<View> views;
            // A tag that is not a SparseArray (null on a fresh row) is replaced, so any other tag
            // the row carried is lost.
            if (convertView.getTag() instanceof SparseArray) {
                views = (SparseArray<View>) convertView.getTag();
            } else {
                views = new SparseArray<>();
                convertView.setTag(views);
            }
            View view = views.get(id);
            // A found view is cached for later calls. An id absent from the row stores null and is
            // looked up again each time.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
