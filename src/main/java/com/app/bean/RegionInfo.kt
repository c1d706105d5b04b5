/*
 * Base region record for provinces and cities; it indexes by pinyin and displays its name.
 */
package com.app.bean

open class RegionInfo : IndexItem {
    override fun getDisplayInfo(): String {
        return name
    }

    override fun getItemForIndex(): String {
        return pinyin
    }

    var code: String = ""
    var provinceName: String = ""
    var nickname: String = ""
    var name: String = ""
    var pinyin: String = ""

}
