package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout; subclasses bind a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;
    /** false: every row is inflated anew instead of reusing the recycled view. */
    private final boolean recycle;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, true);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean recycle) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
        this.recycle = recycle;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, recycle ? convertView : null, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);

    /** Binds the row at position; by default the two-argument convert. */
    public void convert(ViewHolder holder, T t, int position) {
        convert(holder, t);
    }
}
