/*
 * Shows the saved bus lines grouped by city and lets the user open or remove each one. initView
 * wires up the list and registers with EventBus. initData rebuilds collectBusList from
 * BusCollectRepository and switches between the empty view and the list. A deletion or any
 * WallMessageEvent runs initData again, and onDestroy unregisters.
 */
package com.oblaria.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.config.loadFull
import com.app.config.loadInter
import com.app.navigation.transit.bus.R
import com.oblaria.adapter.BusCollectAdapter
import com.oblaria.repository.BusCollectRepository
import com.app.utils.StatusBarUtils
import com.app.utils.ToastUtils
import com.app.bean.BusLine
import com.base.ui.BaseFragment
import com.app.model.WallMessageEvent

import kotlinx.android.synthetic.main.bus_collect_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusCollectFragment:BaseFragment() {

    /**
     * This same list is cleared and refilled on every refresh, then handed to the adapter.
     */
    private val collectBusList = mutableListOf<BusLine>()
    private val collectAdapter = BusCollectAdapter()

    override fun setLayoutResId(): Int {
        return R.layout.bus_collect_layout
    }

    override fun initView() {
        StatusBarUtils.setPaddingSmart(requireActivity(),bus_rl_top)
        EventBus.getDefault().register(this)
        bus_re_collect.layoutManager = LinearLayoutManager(requireActivity())
        bus_re_collect.adapter = collectAdapter
        collectAdapter?.apply {
            // A tap first goes through loadInter. Inside its callback the detail screen starts
            // with busLineId and cityCode, and the line is passed to setBusCollect.
            setItemClick {bean->
                loadInter(requireActivity()) {
                    val intent = Intent(
                        requireActivity(),
                        BusDetailActivity::class.java
                    )
                    intent.putExtra("busLineId", bean.busLineId)
                    intent.putExtra("cityCode", bean.cityCode)
                    startActivity(intent)
                    BusCollectRepository.setBusCollect(bean)
                }
            }
            setDeleteCollect {bean->
                loadFull(requireActivity()){
                    BusCollectRepository.deleteBusCollect(bean)
                    ToastUtils.showShort("取消收藏成功")
                    // Rebuilding after the delete shows the empty view once the last line is gone.
                    initData()
                }
            }
        }
    }

    override fun initData() {
        collectBusList.clear()
        // A city with an empty busList adds no rows, not even a header, so cities with 2 and 0
        // lines give 3 rows.
        BusCollectRepository.collectBusList().forEach {busCity ->
            if (busCity.busList.size > 0){
                // header row carrying only the city name
                collectBusList.add(BusLine(cityName = busCity.cityName))
                busCity.busList.forEach { busLine->
                    collectBusList.add(busLine)
                }
            }

        }
        if (collectBusList.size == 0){
            bus_ll_empty.visibility = View.VISIBLE
            bus_re_collect.visibility = View.GONE
        }else{
            bus_ll_empty.visibility = View.GONE
            bus_re_collect.visibility = View.VISIBLE
            collectAdapter?.setNewInstance(collectBusList)
            collectAdapter?.notifyDataSetChanged()
        }
    }


    override fun getAdGroupView(): ViewGroup? {
        return bus_fy_coolect
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: WallMessageEvent) {
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView, so events stop reaching the fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
