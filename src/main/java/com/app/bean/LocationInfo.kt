package com.app.bean

/** The last location fix: where it is, its address, place name and city. */
class LocationInfo(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var adress: String? = null,
    var poiname: String? = null,
    var city: String? = null
)
