// Stand-in for the AMap SDK's InputtipsQuery: a place keyword (and a city, taken and not used).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public String getKeyword() { return keyword; }
}
