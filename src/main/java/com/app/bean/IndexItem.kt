/*
 * Contract implemented by items that an indexed list sorts and displays.
 */
package com.app.bean

/**
 * An entry of an indexed list: the letter it sorts under and the text it shows.
 */
interface IndexItem {
    fun getItemForIndex(): String
    fun getDisplayInfo(): String
}
