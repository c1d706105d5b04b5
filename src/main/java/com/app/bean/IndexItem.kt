package com.app.bean

interface IndexItem {
    fun getItemForIndex(): String
    fun getDisplayInfo(): String
}
