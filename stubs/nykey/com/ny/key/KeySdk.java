// Stand-in for the key SDK's entry point (its server can't be reached): init() hands the callback
// the keys of nykey.properties.
package com.ny.key;

import java.io.InputStream;
import java.util.Properties;

public final class KeySdk {
    public static void init(AccountCallBack callBack) {
        Properties keys = new Properties();
        try (InputStream in = KeySdk.class.getResourceAsStream("/nykey.properties")) {
            keys.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("nykey.properties not on the class path", e);
        }
        callBack.jishuInfro(keys.getProperty("appKey"));
        callBack.zijieInfro(keys.getProperty("ak"), keys.getProperty("sk"));
        callBack.callshowInfro(keys.getProperty("callShow"));
        callBack.baiduInfro(keys.getProperty("baiduAk"), keys.getProperty("baiduSk"));
    }
}
