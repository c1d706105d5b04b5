package com.app.bean

/** One day of the forecast held by WeatherInfo. */
class ForecastBean
