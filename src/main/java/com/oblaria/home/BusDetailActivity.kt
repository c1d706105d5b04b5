/*
 * Reads busLineId and cityCode from the intent and runs an async AMap line search. It fills the
 * views from the first result and keeps that line as a BusLine for the favourite toggle. Each
 * toggle saves through BusCollectRepository, repaints the label and posts WallMessageEvent so
 * other screens reload their favourites.
 */
package com.oblaria.home

import android.os.Bundle
import android.widget.TextView
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.app.bean.BusLine
import com.app.model.WallMessageEvent
import com.app.utils.ClickUtils
import com.app.utils.ToastUtils
import com.base.ui.BaseActivity
import com.city.location.CityRepository
import com.hbht.navigation.wzadht.bus.R
import com.oblaria.repository.BusCollectRepository
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One bus line, searched by its "busLineId" in "cityCode": name, terminals, first and last bus,
 * stations, and a favourite toggle.
 */
class BusDetailActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {
    /**
     * Null until a search succeeds, so taps on the toggle do nothing before then.
     */
    private var busLine: BusLine? = null

    override fun setLayoutId() = R.layout.bus_detail_activity

    override fun initView(savedInstanceState: Bundle?) {
        ClickUtils.doubleClick(findViewById(R.id.bus_detail_tv_collect), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val line = busLine ?: return
                // Membership is checked by line id across every saved city.
                if (isCollect(line)) BusCollectRepository.deleteBusCollect(line) else BusCollectRepository.setBusCollect(line)
                showCollect(line)
                EventBus.getDefault().post(WallMessageEvent())
            }
        })
    }

    override fun initData() {
        val query = BusLineQuery(
            intent.getStringExtra("busLineId"), BusLineQuery.SearchType.BY_LINE_ID, intent.getStringExtra("cityCode")
        )
        BusLineSearch(this, query).apply {
            setOnBusLineSearchListener(this@BusDetailActivity)
            searchBusLineAsyn()
        }
    }

    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        // Only the first returned line is used; a null result or an empty list shows a toast with
        // the result code.
        val item = result?.busLines?.firstOrNull()
        if (item == null) {
            ToastUtils.showShort("线路查找失败，错误码为:$rCode")
            return
        }
        // Times are formatted as hours and minutes, and a missing time shows two dashes.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        findViewById<TextView>(R.id.bus_detail_tv_name).text = item.busLineName
        findViewById<TextView>(R.id.bus_detail_tv_terminal).text = "${item.originatingStation} → ${item.terminalStation}"
        findViewById<TextView>(R.id.bus_detail_tv_time).text =
            "首：${item.firstBusTime?.let(time::format) ?: "--"} 末：${item.lastBusTime?.let(time::format) ?: "--"}"
        // Stations are numbered from 1 and a fixed suffix is removed from each name, so the third
        // station shows as 3. followed by its name.
        findViewById<TextView>(R.id.bus_detail_tv_stations).text = item.busStations
            .mapIndexed { i, station -> "${i + 1}. ${station.busStationName.replace("(公交站)", "")}" }.joinToString("\n")
        // The city name is looked up by code in the city list and stays null when none matches.
        val line = BusLine(
            item.busLineName, item.busLineId, item.originatingStation, item.terminalStation,
            item.cityCode, CityRepository.getCitys().find { it.code == item.cityCode }?.city
        )
        busLine = line
        showCollect(line)
    }

    private fun isCollect(line: BusLine) =
        BusCollectRepository.collectBusList().any { city -> city.busList.any { it.busLineId == line.busLineId } }

    private fun showCollect(line: BusLine) {
        findViewById<TextView>(R.id.bus_detail_tv_collect).text = if (isCollect(line)) "已收藏" else "收藏"
    }
}
