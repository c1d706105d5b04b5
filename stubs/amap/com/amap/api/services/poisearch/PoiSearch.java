// Stand-in for the AMap SDK's PoiSearch: the app only constructs it, so it only holds its query.
package com.amap.api.services.poisearch;

import android.content.Context;

public class PoiSearch {
    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return ctgr; }
        public String getCity() { return city; }
    }

    private final Query query;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public Query getQuery() { return query; }
}
