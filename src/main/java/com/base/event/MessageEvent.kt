/*
 * An event holding a numeric type and a message string.
 */
package com.base.event

class MessageEvent(val type: Int, val message: String)
