/*
 * Pixel helpers: dp conversion by system density, and touch area growth.
 */
package me.melrania.app.helpers

import android.content.res.Resources
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** dp to px. */
fun Int.getPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * At density 1.5, 16.px is 24 and 5.px is 7, since toInt truncates 7.5.
 */
val Int.px: Int
    @JvmName("px") get() = getPx()

/** Grows the view's touch area by px on each side, through its parent's TouchDelegate. */
fun View.expandViewHitArea(px: Int) {
    // Posted so the hit rect is read after layout; a parent holds one TouchDelegate, so a later
    // call on a sibling replaces this one.
    post {
        val parent = parent as? View ?: return@post
        val area = Rect()
        getHitRect(area)
        area.inset(-px, -px)
        parent.touchDelegate = TouchDelegate(area, this)
    }
}
