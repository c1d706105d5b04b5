package com.base.event

/** Posted when a city is picked; the number tells where it was picked. */
class CityPickEvent(val type: Int)
