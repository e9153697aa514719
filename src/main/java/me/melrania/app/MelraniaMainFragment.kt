/*
 * Main screens extend this to get the host listener and a loading toggle they drive from their
 * view models.
 */
package me.melrania.app

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import me.melrania.app.helpers.OnMainInteractionListener

/** Base of the main screens: the activity as listener, and a progress indicator (R.id.progress). */
open class MelraniaMainFragment : Fragment() {
    /**
     * Set in onAttach; stays null when the host doesn't implement the interface.
     */
    var listener: OnMainInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnMainInteractionListener
    }

    /**
     * Does nothing before the view exists or when the layout has no progress view.
     */
    fun loading(show: Boolean) {
        view?.findViewById<View>(R.id.progress)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
