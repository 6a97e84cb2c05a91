/*
 * Gson fills the five lists from the reply's keys of the same names. The class has getters only
 * and no initial values, so a key missing from the reply leaves its list null rather than empty.
 */
package com.bralevo.data.bean;

import com.bralavik.bean.ItemBean;

import java.util.List;

/** Data of the goods home page (api/getmain). */
public class GetMainBean {
    private List<BannerBean> banner;
    private List<TopBtnBean> top_btn;
    private List<MainBannerBean> main_banner;
    private List<ItemBean> items;
    private List<ItemBean> recommend_items;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<TopBtnBean> getTop_btn() {
        return top_btn;
    }

    public List<MainBannerBean> getMain_banner() {
        return main_banner;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public List<ItemBean> getRecommend_items() {
        return recommend_items;
    }
}
