package com.app.bean

/** The current weather condition held by WeatherInfo. */
class ConditionBean
