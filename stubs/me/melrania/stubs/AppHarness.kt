/*
 * Runs the app under Robolectric, its Android host here, against a fresh StubServer: the setting
 * melrania.server points the app at the stub, and the stub's current user stands in for sign-in.
 * StartApp (the README's start) and the tests share it.
 */
package me.melrania.stubs

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.melrania.app.MainActivity
import me.melrania.app.R
import me.melrania.app.dashboard.DashboardFragment
import me.melrania.app.dashboard.ItemViewHolder
import me.melrania.app.di.dagger.LoggedUserPreferences
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer()
        System.setProperty("melrania.server", server.url)
        RuntimeEnvironment.getApplication().getSharedPreferences("melrania", Context.MODE_PRIVATE).edit()
            .putInt(LoggedUserPreferences.USER_ID, server.currentUser["id"].asInt).commit()
        DashboardFragment.clearInstance()
    }

    @After
    fun stopServer() = server.stop()

    /** Opens the app and waits for the wall's first page. */
    fun openWall(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle { wall(activity).adapter!!.itemCount > 1 || activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        return activity
    }

    fun wall(activity: MainActivity): RecyclerView = activity.findViewById(R.id.recyclerView)

    /** Each row after the header as the adapter binds it: title, status (when shown) and text. */
    fun rows(activity: MainActivity): List<String> {
        val recyclerView = wall(activity)
        val adapter = recyclerView.adapter!!
        return (1 until adapter.itemCount).map {
            val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(it)) as ItemViewHolder
            adapter.bindViewHolder(holder, it)
            val status = if (holder.statusBadge.visibility == View.VISIBLE) " [${holder.statusBadge.text}]" else ""
            "${holder.title.text}$status: ${holder.dashboardContent.text}"
        }
    }

    /** Whether the latest toast shows this string. */
    fun toasted(id: Int) = ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(id)

    /** Runs the main looper until the condition holds, while Retrofit and Room answer on their threads. */
    fun idle(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
