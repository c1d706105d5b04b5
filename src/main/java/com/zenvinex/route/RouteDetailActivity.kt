/*
 * initView reads the BusPath once and writes the summary line, then appends one text row per walk
 * and one per line ridden, in step order, to route_detail_steps.
 */
package com.zenvinex.route

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.route.BusPath
import com.base.ui.BaseActivity
import com.hbht.navigation.wzadht.navigation.R

/**
 * One bus plan (extra "myRouteDetail"): its time, distance and cost, then its steps, each a walk
 * and the lines ridden with the stations passed.
 */
class RouteDetailActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_route_detail

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra, or one that is not a BusPath, closes the screen; return finish() leaves
        // initView before any view is filled.
        val path = intent.getSerializableExtra("myRouteDetail") as? BusPath ?: return finish()
        // The distance in metres is shown in kilometres with one decimal, so 12345 shows as 12.3.
        findViewById<TextView>(R.id.route_detail_summary).text =
            "约${path.duration / 60}分钟 · ${String.format("%.1f", path.distance / 1000)}公里 · ${path.cost}元"
        path.steps.forEach { step ->
            step.walk?.let { if (it.distance > 0) addRow("步行${it.distance.toInt()}米") }
            step.busLines.forEach { line ->
                val passed = line.passStations.joinToString("、") { it.busStationName }
                // An empty station list leaves out the bracketed part entirely.
                addRow("乘坐${line.busLineName}：${line.departureBusStation.busStationName} → " +
                    "${line.arrivalBusStation.busStationName}，经过${line.passStationNum}站" +
                    if (passed.isEmpty()) "" else "（$passed）")
            }
        }
    }

    /**
     * Looks the container up on every call and inflates each row with it as parent only for its
     * layout params, so rows appear in the order of the calls.
     */
    private fun addRow(text: String) {
        val steps = findViewById<LinearLayout>(R.id.route_detail_steps)
        val row = LayoutInflater.from(this).inflate(R.layout.item_route_step, steps, false) as TextView
        row.text = text
        steps.addView(row)
    }

    override fun initData() {}
}
