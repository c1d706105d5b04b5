/*
 * Supplies the shared fragment-hosting activity base with a new BusCollectFragment as its content.
 */
package com.oblaria.home

import com.oblaria.base.BaseFragmentActivity

class BusFragmentActivity : BaseFragmentActivity<BusCollectFragment>() {
    override fun initFragment(): BusCollectFragment {
        return BusCollectFragment()
    }
}
