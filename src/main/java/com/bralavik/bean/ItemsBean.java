package com.bralavik.bean;

import java.util.List;

/**
 * One page of goods (api/items).
 */
public class ItemsBean {

    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }
}
