/*
 * Backs a ListView with ItemBean rows drawn from the newshop_item layout, creating a ViewHolder
 * only when no recycled view is passed in and otherwise taking it back from the view tag. Each
 * bind sets title, sales count, type-prefixed old price, coupon deduction and a Picasso-loaded
 * image. The action-button text is taken from the "userInfo" preference JSON, parsed with Gson on
 * each call to getView, and is set only when that string is not empty.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.ntsshop.jushengzhuan.R;
import com.squareup.picasso.Picasso;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.LoginBean;
import com.utils.TaoShopHelper;

import java.util.List;

public class NewShopAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as is; getCount and getView read it live, so changes need
     * notifyDataSetChanged to reach the view.
     */
    private List<ItemBean> items;
    private Context context;


    public NewShopAdapter(List<ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are therefore not stable across changes to the list.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the six child views found here; reused rows recover it from getTag
        // instead of searching the tree again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newshop_item, null);
            holder = new ViewHolder();
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.title_product = (TextView) convertView.findViewById(R.id.title_product);
            holder.dikou = (TextView) convertView.findViewById(R.id.dikou);
            holder.taobao_price = (TextView) convertView.findViewById(R.id.taobao_price);
            holder.taobao_xiaoliang = (TextView)convertView.findViewById(R.id.taobao_xiaoliang);
            holder.away_buy = (TextView)convertView.findViewById(R.id.away_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemBean mydata = items.get(position);
        String userInfo = PreferenceUtils.getPrefString(context, "userInfo", "");
        // When nothing is stored, away_buy keeps whatever text it showed last, since this branch
        // alone writes it.
        if (!TextUtils.isEmpty(userInfo)) {
            LoginBean.AppConfigBean appConfigBean = new Gson().fromJson(userInfo, LoginBean.AppConfigBean.class);
            holder.away_buy.setText(appConfigBean.getBtn_label());
        }
        holder.title_product.setText(mydata.getTitle());
        holder.taobao_xiaoliang.setText("销量："+mydata.getSales());
        // The commodity-type name from TaoShopHelper prefixes the price label, e.g. name T with
        // old price 25 gives "T价：25".
        holder.taobao_price.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(mydata.getItem_type()) + "价："+mydata.getOld_price());
        holder.dikou.setText("可抵扣："+mydata.getCoupon_price());
        // The image arrives in the background; until then the row may still show the previous
        // item's picture.
        Picasso.with(context)
                .load(mydata.getMaster_image())
                .into(holder.product_img);

        return convertView;
    }

    public class ViewHolder {
        private TextView away_buy;
        private TextView title_product;
        private TextView taobao_xiaoliang;
        private TextView taobao_price;
        private TextView dikou;
        private ImageView product_img;
    }
}
