/*
 * Describes one bus line: its name, id, end stations, city, a single stop, first and last bus
 * times and operator. Every field is nullable and defaults to null.
 */
package com.app.bean

import java.util.Date

class BusLine(
    var busLineName: String? = null,

    var busLineId: String? = null,

    var originatingStation: String? = null,
    // 终点站
    var terminalStation: String? = null,

    var cityCode: String? = null,

    var cityName: String? = null,

    var busStationName: String? = null,

    var BusStationId: String? = null,
    // 首趟车时间
    var firstBusTime: Date? = null,
    // 末趟车时间
    var lastBusTime: Date? = null,

    var busCompany: String? = null

)
