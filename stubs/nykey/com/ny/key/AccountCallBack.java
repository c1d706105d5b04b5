// Stands in for the key SDK's com.ny.key.AccountCallBack (not served): the SDK hands the app its
// keys through these callbacks.
package com.ny.key;

public abstract class AccountCallBack {
    public abstract void jishuInfro(String appKey);

    public abstract void zijieInfro(String ak, String sk);

    public abstract void callshowInfro(String callShow);

    public abstract void baiduInfro(String baiduAk, String baiduSk);
}
