/*
 * Host activity callback that fragments use to show a fragment full screen.
 */
package me.melrania.app.helpers

import androidx.fragment.app.Fragment

interface OnMainInteractionListener {
    fun showFullScreenFragment(fragment: Fragment)
}
