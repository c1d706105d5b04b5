/*
 * A plain text view subclass, inflatable from layouts through its JvmOverloads constructors.
 */
package com.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BusOpenTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
