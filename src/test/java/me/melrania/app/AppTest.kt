/*
 * Robolectric tests of startup and injection: the wall must open with its injected fields and ten
 * rows, and a fragment shown full screen must get its fields through the fragment lifecycle
 * callback.
 */
package me.melrania.app

import me.melrania.app.dashboard.DashboardFragment
import me.melrania.app.profile.BalanceFragment
import me.melrania.stubs.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppTest : AppHarness() {
    @Test
    fun appStartsOnTheWall() {
        val activity = openWall()
        assertTrue(RuntimeEnvironment.getApplication() is MelraniaApp)
        val wall = activity.supportFragmentManager.fragments.single() as DashboardFragment
        assertNotNull(wall.viewModelFactory)
        assertNotNull(wall.dashboardAdapter)
        assertNotNull(wall.attachmentPicker)
        assertEquals(10, rows(activity).size)
    }

    @Test
    fun balanceFragmentIsInjectedThroughTheMembersInjector() {
        val activity = openWall()
        val balance = BalanceFragment()
        activity.showFullScreenFragment(balance)
        // Waits until the add has run, since commit only schedules it.
        idle { balance.isAdded }
        // Compares the stored user id with the server's current user.
        assertEquals(server.currentUser["id"].asInt, balance.loggedUserPreferences.loggedUser()!!.id)
        assertNotNull(balance.tutorial)
    }
}
