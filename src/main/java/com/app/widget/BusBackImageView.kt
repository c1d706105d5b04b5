/*
 * A plain image view subclass; @JvmOverloads supplies the two-argument constructor that layouts
 * inflate.
 */
package com.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BusBackImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
