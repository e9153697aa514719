/*
 * Tests the wall list end to end: first page, pull to refresh, paging on scroll, error and empty
 * states, attachment taps, and the rules that turn an item into a title, icon, status and text.
 * refresh and scrollToEnd trigger the list's own listeners without real touch input. pageRequests
 * counts wall-page calls that the stub has recorded since it last ran. rowRules calls
 * DashboardItemWithData's helpers directly on hand-built items.
 */
package me.melrania.app.dashboard

import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import me.melrania.app.LoggedUser
import me.melrania.app.MainActivity
import me.melrania.app.R
import me.melrania.app.User
import me.melrania.app.claim.Claim
import me.melrania.app.media.ImageFragment
import me.melrania.stubs.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

class WallTest : AppHarness() {
    private fun refresh(activity: MainActivity) {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // invoked just as a finished swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun scrollToEnd(activity: MainActivity) {
        val recyclerView = wall(activity)
        recyclerView.measure(0, 0)
        // A fixed 480x800 layout gives the list a real size so it can lay out rows. The second
        // layout after scrollToPosition applies the scroll and binds the last row.
        recyclerView.layout(0, 0, 480, 800)
        recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount - 1)
        recyclerView.layout(0, 0, 480, 800)
    }

    /**
     * takeRequest with a zero timeout returns null once the recorded queue is empty, which ends
     * the sequence. Each call therefore counts only requests made since the previous call.
     */
    private fun pageRequests() = generateSequence { server.web.takeRequest(0, TimeUnit.SECONDS) }
        .count { it.path!!.startsWith("/api/wall_entries") }

    @Test
    fun wallShowsFirstPageOfRows() {
        val rows = rows(openWall())
        // rows skips the header, so ten rows match the stub's page size of 10.
        assertEquals(10, rows.size)
        assertEquals("Ben Okafor: Team lunch on Friday", rows[0])
        assertEquals("Post reward [Accepted]: Shared the launch post", rows[1])
        assertEquals("Click reward [Fraud]: Clicked the campaign link", rows[4])
    }

    @Test
    fun refreshReloadsFirstPage() {
        val activity = openWall()
        // A copy of an existing entry with a new id and content is placed first, so the refreshed
        // page must differ from the shown one.
        server.entries.add(0, server.entries.last().deepCopy().apply { addProperty("id", 1); addProperty("content", "Fresh") })
        refresh(activity)
        idle { rows(activity)[0].endsWith("Fresh") }
        // Still ten rows: refresh replaces the first page instead of appending to it.
        assertEquals(10, rows(activity).size)
    }

    @Test
    fun loadMoreAppendsUntilLastPage() {
        val activity = openWall()
        server.failing = true
        (activity.supportFragmentManager.fragments.single() as DashboardFragment).viewModel.fetchDashboard(true)
        idle { toasted(R.string.result_error) }
        server.failing = false
        scrollToEnd(activity)
        // Twelve rows means the second page of two rows was appended after the first ten.
        idle { rows(activity).size == 12 }
        // Three page requests: the opening page, the attempt that got a 500, and the successful
        // second page.
        assertEquals(3, pageRequests())
        scrollToEnd(activity)
        // Running the looper once lets any further load start. The count of zero below shows none
        // is made past the last page.
        idle { true }
        assertEquals(0, pageRequests())
        assertEquals("Welcome bonus [Accepted]: Joined", rows(activity)[11])
    }

    @Test
    fun failingServerKeepsListAndEmptyWallShowsEmptyView() {
        val activity = openWall()
        server.failing = true
        // A failed refresh keeps the ten rows already shown and only toasts.
        refresh(activity)
        idle { toasted(R.string.result_error) }
        assertEquals(10, rows(activity).size)
        server.failing = false
        // With no entries the stub still reports one page of zero items, and the empty view
        // appears.
        server.entries.clear()
        refresh(activity)
        idle { activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
    }

    @Test
    fun rowAttachmentTaps() {
        val activity = openWall()
        val recyclerView = wall(activity)
        // The holder for adapter position 1, the first entry, is created and bound by hand so its
        // attachment views can be tapped.
        val holder = recyclerView.adapter!!.createViewHolder(recyclerView, 1) as ItemViewHolder
        recyclerView.adapter!!.bindViewHolder(holder, 1)
        holder.fileAttachments.getChildAt(0).performClick()
        idle { toasted(R.string.cant_preview_file) }
        assertEquals(1, holder.imageAttachments.childCount)
        holder.imageAttachments.getChildAt(0).performClick()
        idle { activity.supportFragmentManager.fragments.last() is ImageFragment }
        val image = activity.supportFragmentManager.fragments.last()
        // The image URL is the stub's files path for id 1, with the seed's placeholder already
        // replaced by the server address.
        assertEquals(server.url + "files/1", image.requireArguments().getString(ImageFragment.URL))
    }

    @Test
    fun rowRules() {
        val context = RuntimeEnvironment.getApplication()
        // Each built row carries one image and one file attachment, so the split helpers can be
        // checked against ids 1 and 2.
        fun row(objectClass: String, claim: Claim?, user: User? = null, createdAt: String = "2026-12-15T09:30:00.000+0000") =
            DashboardItemWithData(DashboardItem(1, objectClass, "<i>hi</i>", createdAt, claim, user),
                listOf(PostAttachment(1, "a.png", "u", "image"), PostAttachment(2, "a.pdf", "u", "file")))
        val welcome = Claim("fraud", "direct", "welcome", "click", "5")
        assertEquals("Welcome bonus", row("claim", welcome).title(context))
        assertEquals("faw-user-plus", row("claim", welcome).icon())
        // An "activity" claim of activity type "click" maps to the mouse-pointer icon. A post has
        // no icon.
        assertEquals("faw-mouse-pointer", row("claim", Claim(null, null, "activity", "click", null)).icon())
        assertEquals("", row("post", null).icon())
        // A post with no user falls back to "Unknown User", and an unknown object class to
        // "Unknown".
        assertEquals("Unknown User", row("post", null).title(context))
        assertEquals("Unknown", row("other", null).title(context))
        assertEquals(R.string.claim_status_fraud, row("claim", welcome).statusText())
        assertEquals(R.color.claim_status_else, row("claim", welcome).statusBackgroundColor())
        // isIcon holds when the item's user id equals the logged user's id, or when no user is
        // logged in. A different id gives false.
        assertTrue(row("claim", welcome, User(7, "A", null)).isIcon(LoggedUser(7, null)))
        assertTrue(row("claim", welcome).isIcon(null))
        assertFalse(row("claim", welcome, User(7, "A", null)).isIcon(LoggedUser(8, null)))
        assertEquals(listOf(1), row("post", null).imageAttachments().map { it.id })
        assertEquals(listOf(2), row("post", null).fileAttachments().map { it.id })
        // content() drops the HTML markup, so "<i>hi</i>" renders as "hi".
        assertEquals("hi", row("post", null).content().toString())
        assertTrue(row("post", null).timeAgo()!!.isNotBlank())
        // An item built with defaults has no creation time, so timeAgo gives null.
        assertNull(DashboardItemWithData().timeAgo())
    }
}
