/*
 * Checks the dashboard repository directly, without the UI. It fetches from the stub server and
 * reads back what the repository cached. first subscribes to a LiveData and waits for its first
 * emission, so both network fetches and cache loads can be asserted in order.
 */
package me.melrania.app.dashboard

import android.content.Context
import androidx.lifecycle.LiveData
import me.melrania.app.MelraniaApp
import me.melrania.stubs.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RepositoryTest : AppHarness() {
    private val app get() = RuntimeEnvironment.getApplication() as MelraniaApp
    private val repository by lazy { app.component.dashboardRepository() }

    /** The first value the LiveData emits, null included. */
    private fun <T> first(data: LiveData<T>): T? {
        // Unit is the "nothing yet" marker, so an emitted null still ends the wait.
        var value: Any? = Unit
        data.observeForever { value = it }
        idle { value != Unit }
        @Suppress("UNCHECKED_CAST")
        return value as T?
    }

    @Test
    fun pageIsCachedAndSetsUnreadCounter() {
        assertEquals(10, first(repository.fetchDashboard())!!.size)
        // Caching happens after the fetch returns, so the load is polled until the item is stored.
        idle { first(repository.loadItem(100)) != null }
        val saved = first(repository.loadItem(100))!!
        assertEquals("Ben Okafor", saved.originUser!!.name)
        // The unread count from the page response is stored in the "melrania" preferences; the
        // stub seeds it as 3.
        assertEquals(3, app.getSharedPreferences("melrania", Context.MODE_PRIVATE).getInt("wall_entries", 0))
    }

    @Test
    fun fetchItemSavesItAndPutsItFirst() {
        assertEquals("accepted", first(repository.fetchItem(99))!!.claim!!.status)
        idle { repository.wallData.value?.firstOrNull()?.dashboardItem?.id == 99 }
        idle { first(repository.loadItem(99)) != null }
        // The stub answers 404 for an unknown entry id, and fetchItem yields null.
        assertNull(first(repository.fetchItem(5)))
    }
}
