/*
 * Only injected fields; as Injectable they are filled before onAttach runs.
 */
package me.melrania.app.profile

import androidx.fragment.app.Fragment
import javax.inject.Inject
import me.melrania.app.di.Injectable
import me.melrania.app.di.dagger.LoggedUserPreferences
import me.melrania.app.tutorial.Tutorial

class BalanceFragment : Fragment(), Injectable {
    @Inject lateinit var loggedUserPreferences: LoggedUserPreferences
    @Inject lateinit var tutorial: Tutorial
}
