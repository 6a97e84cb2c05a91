/*
 * Supplies the tiles of a manager menu grid from two parallel fixed arrays: an icon drawable and a
 * label string for each position. Rows are recycled through a ViewHolder kept in the view's tag.
 * Each tile's height is set to a quarter of the screen width.
 */
package com.bralevo.activity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.util.ScreenUtility;
import com.ntsshop.jushengzhuan.R;

public class SailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Position i pairs images[i] with sailsStr[i], so the two arrays must stay the same length and
     * in the same order.
     */
    private int[] images = {
            R.drawable.sails_user_manager,
            R.drawable.sails_info,
            R.drawable.sails_querylist,
            R.drawable.sails_cardpay,
            R.drawable.sails_editpsw,
  };

    /**
     * Public and static so callers can look up a tile's label resource by grid position.
     */
    public static int[] sailsStr = {
            R.string.user_manager,
            R.string.sails_edit_info,
            R.string.sails_query_card,
            R.string.sails_card_pay,
            R.string.sails_edit_psw,
    };

    public SailsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from images alone, so an entry added only to sailsStr never appears.
        if (images.length > 0) {
            return images.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, not a model object. Callers tell tiles apart by
        // position.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sails_grid_item, null);
            holder = new ViewHolder();
            holder.sailsImg = (ImageView) convertView.findViewById(R.id.img_sails_manager);
            holder.sailsTv = (TextView) convertView.findViewById(R.id.tv_sails_manager);
            // Example: on a 1080-pixel-wide screen each tile is 270 pixels tall. The size is set
            // only when a view is inflated, and recycled views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtility.getInstance().getScreenWidth() / 4));
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so no lookups are repeated. Only the
            // icon and label below change.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.sailsImg.setImageResource(images[position]);
        holder.sailsTv.setText(sailsStr[position]);
        return convertView;
    }


    private static class ViewHolder {
        private ImageView sailsImg;
        private TextView sailsTv;
    }

}
