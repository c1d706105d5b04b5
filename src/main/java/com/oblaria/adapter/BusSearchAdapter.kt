package com.oblaria.adapter

import com.app.adapter.BusLineAdapter

/** Line search results and history: the same rows as the bus tab's list. */
class BusSearchAdapter : BusLineAdapter()
