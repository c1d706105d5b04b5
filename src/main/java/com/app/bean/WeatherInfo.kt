/*
 * Groups one current condition with a nullable list of forecast entries.
 */
package com.app.bean

class WeatherInfo{
    var condition: ConditionBean? = null
    var forecast: List<ForecastBean>? = null


    override fun toString(): String {
        return "WeatherInfo(condition=$condition, forecast=$forecast)"
    }

}
