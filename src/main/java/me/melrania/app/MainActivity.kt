/*
 * Hosts the screens in the window's content area: the wall at first launch, then full-screen
 * fragments added on top for screens that ask through OnMainInteractionListener.
 */
package me.melrania.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.melrania.app.dashboard.DashboardFragment
import me.melrania.app.helpers.OnMainInteractionListener

class MainActivity : AppCompatActivity(), OnMainInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, since the fragment manager restores the wall itself and a
        // second copy would stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DashboardFragment.instance()).commit()
        }
    }

    /** Shows the fragment over the screen; back returns to what was there. */
    override fun showFullScreenFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).addToBackStack(null).commit()
    }
}
