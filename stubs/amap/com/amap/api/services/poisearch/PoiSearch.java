// Stand-in for the AMap SDK's PoiSearch: the app only constructs it and its query.
package com.amap.api.services.poisearch;

import android.content.Context;

public class PoiSearch {
    public static class Query {
        public Query(String query, String ctgr, String city) {
        }
    }

    public PoiSearch(Context context, Query query) {
    }
}
