/*
 * Widens a view's tappable area by 20 pixels on every side through a TouchDelegate set on its
 * parent, reading the hit rectangle when run.
 */
package com.dorrivik.guagua.ui.glod

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

internal class TouchAreaExpander(private val view: View, private val parentView: View) : Runnable {
    override fun run() {
        val touchRect = Rect()
        view.getHitRect(touchRect)
        touchRect.top -= 20
        touchRect.bottom += 20
        touchRect.left -= 20
        touchRect.right += 20
        parentView.touchDelegate = TouchDelegate(touchRect, view)
    }
}
