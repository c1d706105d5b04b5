package com.app.model

/** Posted when the favourite bus lines change. */
class WallMessageEvent
