/*
 * Receives keys through the AccountCallBack overrides and stores each value in SpUtils under a
 * fixed name for later lookup by that name.
 */
package com.app.splash

import com.app.utils.SpUtils
import com.ny.key.AccountCallBack

class AccountInfoCallBack : AccountCallBack(){
    override fun jishuInfro(appKey: String?) {
        SpUtils.set("appKey",appKey)
    }

    /**
     * Each of the two values gets its own stored name.
     */
    override fun zijieInfro(ak: String?, sk: String?) {
        SpUtils.set("ak",ak)
        SpUtils.set("sk",sk)
    }

    override fun callshowInfro(callShow: String?) {
        SpUtils.set("callShow",callShow)
    }
    override fun baiduInfro(baiduAk: String?, baiduSk: String?) {
        SpUtils.set("baiduAk",baiduAk)
        SpUtils.set("baiduSk",baiduSk)
    }
}
