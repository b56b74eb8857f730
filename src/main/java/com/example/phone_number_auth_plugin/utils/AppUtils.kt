/*
 * Converts pixel sizes to dp and reads the full physical screen size in pixels. Both size getters
 * go through realMetrics.
 */
package com.example.phone_number_auth_plugin.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object AppUtils {

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest dp. With density 2, 300 px
     * gives 150 and 301 px gives 151.
     */
    fun px2dp(context: Context, px: Int): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getPhoneWidthPixels(context: Context): Int {
        return realMetrics(context).widthPixels
    }

    fun getPhoneHeightPixels(context: Context): Int {
        return realMetrics(context).heightPixels
    }

    /**
     * The whole display, system bars included.
     */
    private fun realMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics
    }
}
