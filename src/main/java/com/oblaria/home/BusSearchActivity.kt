/*
 * Bus line search screen: an empty query shows the stored search history, and typed text triggers
 * an asynchronous line-name search in the given city. Keystrokes are debounced on a main-thread
 * Handler, so only the last text held for 500 ms reaches performSearch. searchLine replaces
 * busLineQuery, and onBusLineSearched only renders a result whose query equals that field, so
 * replies to older queries are ignored. History and search results share searchBusList and the
 * same adapter. Tapping a row records it in history and opens BusDetailActivity with the line id
 * and city code.
 */
package com.oblaria.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.core.AMapException
import com.app.config.loadInter
import com.app.config.loadNative
import com.oblaria.adapter.BusSearchAdapter
import com.hbht.navigation.wzadht.bus.R
import com.oblaria.repository.BusCollectRepository
import com.app.utils.ClickUtils
import com.app.utils.StatusBarUtils
import com.app.utils.ToastUtils
import com.oblaria.dialog.ClearHistoryDialog
import com.app.bean.BusLine
import com.base.ui.BaseActivity

class BusSearchActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {

    /**
     * Reset to 0 on every search and never advanced, so only the first page of results is ever
     * requested.
     */
    private var currentpage = 0

    /**
     * Raw line items from the latest accepted result.
     */
    private var lineItems: List<BusLineItem>? = null
    private var busLineSearch: BusLineSearch? = null
    /**
     * The query currently awaiting results; onBusLineSearched compares each result's query against
     * it to decide whether to render.
     */
    private var busLineQuery: BusLineQuery? = null

    /**
     * Shows either the history list or the search results, depending on which branch last filled
     * searchBusList.
     */
    private var searchBusAdapter = BusSearchAdapter()
    // 公交查询
    private var searchBusList: MutableList<BusLine> = mutableListOf()

    // 创建一个Handler对象
    private val handler = Handler(Looper.getMainLooper())

    // 定义延迟执行时间
    private val delayMillis: Long = 500

    /**
     * Overwritten in initData from the "cityCode" extra; used both for the query and for each
     * BusLine built from results.
     */
    private var cityCode = "010"

    override fun setLayoutId(): Int {
        return R.layout.bus_serch_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(findViewById<FrameLayout>(R.id.bus_fy_search))
    }

    override fun initData() {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.bus_ll_info))
        StatusBarUtils.darkMode(this)
        cityCode = intent.getStringExtra("cityCode").toString()

        findViewById<RecyclerView>(R.id.bus_rc_search_info).layoutManager =
            LinearLayoutManager(this@BusSearchActivity)
        findViewById<RecyclerView>(R.id.bus_rc_search_info).adapter = searchBusAdapter
        // The history insert and navigation run inside the loadInter callback, so neither happens
        // until loadInter invokes it.
        searchBusAdapter.setItemClick { it ->
            loadInter(this@BusSearchActivity) {
                BusCollectRepository.insertBusSerch(it)
                val intent =
                    Intent(this@BusSearchActivity, BusDetailActivity::class.java)
                intent.putExtra("busLineId", it.busLineId)
                intent.putExtra("cityCode", it.cityCode)
                startActivity(intent)
            }
        }

        // 取消按钮
        ClickUtils.doubleClick(findViewById(R.id.bus_tv_cancle), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        // 清除历史记录
        ClickUtils.doubleClick(findViewById(R.id.bus_tv_clear), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val dialog = ClearHistoryDialog(this@BusSearchActivity)
                dialog.setOnSelectButtonListener(object : ClearHistoryDialog.OnSelectListener {
                    override fun sure() {
                        loadInter(this@BusSearchActivity) {
                            BusCollectRepository.cleanBusSerchList()
                            performSearch("")
                        }
                    }
                })
                dialog.show()
            }
        })

        // 在搜索输入框中添加文本变化监听器
        findViewById<EditText>(R.id.bus_et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // removeCallbacksAndMessages(null) drops every pending message on this handler, so
            // typing "1", "12", "123" less than 500 ms apart runs only one search, for "123".
            override fun afterTextChanged(s: Editable?) {
                // 用户开始输入时，移除之前的回调，避免执行之前的任务
                handler.removeCallbacksAndMessages(null)

                // 创建一个延迟执行的任务
                val task = Runnable {
                    // Clearing the box produces an empty string, which performSearch treats as a
                    // request to show history.
                    performSearch(s.toString()) // 执行搜索操作
                }

                // 将任务添加到Handler中
                handler.postDelayed(task, delayMillis)
            }
        })
        //查询历史记录
        performSearch("")
    }

    /**
     * Dispatches on the query text: empty shows history (or the empty state when there is none);
     * anything else starts a remote search, whose outcome is drawn later by onBusLineSearched.
     */
    fun performSearch(query: String) {
        println("搜索的内容是：" + query)
        if (query.isEmpty()) {
            // A search still under way no longer matches, so its late result is dropped.
            busLineQuery = null

            // A non-empty history shows the list and the clear button; an empty one shows the
            // empty layout with its message and hides the clear button.
            if (BusCollectRepository.getBusSerchList().size > 0) {
                findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bus_ll_list_info).visibility =
                    View.VISIBLE
                //查询历史记录 显示清除
                findViewById<AppCompatTextView>(R.id.bus_tv_clear).visibility = View.VISIBLE
                searchBusList = BusCollectRepository.getBusSerchList()
                searchBusAdapter.setNewInstance(searchBusList)
                searchBusAdapter.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.bus_ll_list_info).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.bus_tv_state).setText("暂无搜索记录")
                //查询历史记录 隐藏清除
                findViewById<AppCompatTextView>(R.id.bus_tv_clear).visibility = View.GONE

            }
        } else {
            searchLine(query)

        }
    }

    /**
     * 开始搜索公交路线
     */
    fun searchLine(search: String) {
        currentpage = 0
        // A new query object is created on every search, so the equality check in
        // onBusLineSearched can tell this search apart from earlier ones.
        busLineQuery = BusLineQuery(
            search,
            BusLineQuery.SearchType.BY_LINE_NAME, cityCode
        )
        // Page size 10 on page 0 means at most 10 lines come back per search.
        busLineQuery!!.setPageSize(10)
        busLineQuery!!.setPageNumber(currentpage)
        try {
            // If construction throws, the exception is only printed; busLineQuery stays set, but
            // no callback arrives and the screen keeps its previous content.
            busLineSearch = BusLineSearch(this, busLineQuery)
            busLineSearch!!.setOnBusLineSearchListener(this)
            busLineSearch!!.searchBusLineAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the search library with the outcome of searchBusLineAsyn; rCode decides between
     * rendering and a toast.
     */
    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        println("搜索 到达搜索成功这里")
        // A result that passes this check but has a different query or category changes nothing on
        // screen.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            println("搜索 到达搜索成功这里--------------1")
            // Example: after searching "12" and then "123", a late reply for "12" fails this check
            // because busLineQuery now holds the "123" query.
            if (result != null && result.query != null && result.query == busLineQuery) {
                println("搜索 到达搜索成功这里--------------2")
                if (result.query.category == BusLineQuery.SearchType.BY_LINE_NAME || result.query.category === BusLineQuery.SearchType.BY_LINE_ID) {
                    println("搜索 到达搜索成功这里--------------3")
                    // A matching result with no pages or no lines clears the list and shows the
                    // "no results" message instead.
                    if (result.pageCount > 0 && result.busLines != null && result.busLines.size > 0) {
                        println("搜索 到达搜索成功这里--------------4")

                        lineItems = result.busLines


                        if (lineItems != null) {
                            println("搜索 到达搜索成功这里-------------" + lineItems!!.size)

                            // The previous contents are discarded before the new results are
                            // added.
                            searchBusList.clear()

                            for (item in lineItems!!) {

                                // Lines missing either terminal station are skipped; if all of
                                // them are skipped, the list layout is still shown, with no rows.
                                if (!item.originatingStation.isNullOrEmpty() && !item.terminalStation.isNullOrEmpty()) {
                                    searchBusList.add(
                                        BusLine(
                                            item.busLineName,
                                            item.busLineId,
                                            item.originatingStation,
                                            item.terminalStation,
                                            cityCode
                                        )
                                    )
                                }
                            }

                            searchBusAdapter.setNewInstance(searchBusList)
                            searchBusAdapter.notifyDataSetChanged()

                            // 隐藏清除
                            findViewById<AppCompatTextView>(R.id.bus_tv_clear).visibility =
                                View.GONE

                            findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.bus_ll_list_info).visibility =
                                View.VISIBLE

                        }
                    } else {
                        searchBusList.clear()
                        searchBusAdapter.setNewInstance(searchBusList)
                        searchBusAdapter.notifyDataSetChanged()

                        findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.bus_tv_state).setText("暂无相关结果,或关键词有误")
                        findViewById<LinearLayout>(R.id.bus_ll_list_info).visibility = View.GONE

                    }
                }
            }
        } else {
            // This branch runs before the query match, so a failed reply to an outdated query also
            // shows the toast.
            ToastUtils.showShort("线路查找失败，错误码为:$rCode")
        }
    }
}
