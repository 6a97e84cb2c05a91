// Stand-in for AMap search (com.amap.api:search): keyword search over the local table of places, paged, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.stub.Places;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum;

        /**
         * The type argument is ignored in this stub, unlike AMap, which filters by category; only
         * a substring of title or snippet in the local table is matched.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        /** Pages count from 0. */
        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<>();
                for (PoiItem p : Places.around(context)) {
                    boolean inCity = query.city.isEmpty() || query.city.equals(p.getCityName());
                    if (inCity && (p.getTitle().contains(query.keyword) || p.getSnippet().contains(query.keyword))) found.add(p);
                }
                int from = Math.min(found.size(), Math.max(0, query.pageNum) * Math.max(1, query.pageSize));
                int to = Math.min(found.size(), from + Math.max(1, query.pageSize));
                ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, to));
                if (listener != null) listener.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
