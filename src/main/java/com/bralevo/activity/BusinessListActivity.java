/*
 * Hosts a ShopingFragment in business_list_container and chooses the title and back behaviour from
 * intent extras.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ntsshop.jushengzhuan.R;
import com.shop.fragment.ShopingFragment;

/**
 * 商家列表：KEY_TYPE "0" 附近商家，"1" 行业联盟
 */
public class BusinessListActivity extends BaseActivity {
    public static final String KEY_TYPE = "key_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        String type = getIntent().getStringExtra(KEY_TYPE);
        String title = getIntent().getStringExtra("title");
        // A non-empty title extra wins. Otherwise type "1" gives 行业联盟, and any other type, null
        // included, gives 附近商家.
        setMidTitle(!TextUtils.isEmpty(title) ? title : "1".equals(type) ? "行业联盟" : "附近商家");
        String showBack = getIntent().getStringExtra("showBack");
        // With no showBack extra, or with "show", back works; any other value hides the back area.
        if (showBack == null || "show".equals(showBack)) {
            addBackListener();
        } else {
            findViewById(R.id.left_layout).setVisibility(View.GONE);
        }
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.business_list_container, ShopingFragment.newInstance(type, title == null ? "" : title))
                    .commit();
        }
    }
}
