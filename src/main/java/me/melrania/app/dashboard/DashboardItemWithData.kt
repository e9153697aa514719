/*
 * Pairs a dashboard item with its post attachments and works out what a wall entry shows: HTML
 * content, a title, an icon name, the avatar, a relative time, and claim status string and color
 * resources. It also splits the attachments into images and other files.
 */
package me.melrania.app.dashboard

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils
import me.melrania.app.LoggedUser
import me.melrania.app.R
import me.melrania.app.User
import me.melrania.app.claim.Claim
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class DashboardItemWithData(
    var dashboardItem: DashboardItem? = null,
    var attachments: List<PostAttachment> = ArrayList()
) {
    /**
     * Read once at construction, so assigning dashboardItem later leaves both values unchanged.
     * Being declared in the body, neither takes part in the data class's equals or copy.
     */
    var claim = dashboardItem?.claim
    var originUser = dashboardItem?.originUser

    fun content(): Spanned {
        val content = dashboardItem?.content ?: ""
        // The flag overload of fromHtml exists from API 24 (N). Older devices use the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                content,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(content)
        }
    }

    fun title(context: Context?): String {
        // For example, a "claim" entry with a context shows the claim's title string resource. A
        // null context or a null claim falls back to "Unknown claim".
        return when (dashboardItem?.object_class) {
            "post" -> originUser?.name ?: "Unknown User"
            "claim" -> claim?.let { context?.getString(it.title()) }
                ?: "Unknown claim"
            else -> "Unknown"
        }
    }

    fun isIcon(loggedUser: LoggedUser?): Boolean {
        return claim?.point_type == "direct" && originUser?.id == loggedUser?.id
    }

    fun icon(): String {
        // The first matching branch wins, so claim_type is checked before activity_type: a
        // "welcome" claim of activity "click" gets "faw-user-plus". No claim or no match gives an
        // empty string.
        return when {
            claim?.claim_type == "welcome" -> "faw-user-plus"
            claim?.claim_type == "manual" -> "faw-dollar-sign"
            claim?.activity_type == "invitation" -> "faw-user-plus"
            claim?.activity_type == "post" -> "faw-share-alt-square"
            claim?.activity_type == "click" -> "faw-mouse-pointer"
            claim?.activity_type == "conversion" -> "faw-exchange-alt"
            claim?.activity_type == "action" -> "faw-tasks"
            else -> ""
        }
    }

    fun image(): String? {
        return originUser?.avatar
    }

    fun timeAgo(): String? {
        // The pattern expects milliseconds and a numeric zone offset such as +0000. Any other
        // shape makes parse throw ParseException.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        // Returns null at once when there is no item or no created_at.
        val date = formatter.parse(dashboardItem?.created_at ?: return null)?.time
        val now = Calendar.getInstance()
        // Formats at minute resolution relative to now, giving text like "5 minutes ago".
        return DateUtils.getRelativeTimeSpanString(
            date ?: return null,
            now.timeInMillis,
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }

    fun statusText(): Int {
        return when (claim?.status) {
            "accepted" -> R.string.claim_status_accepted
            "pending" -> R.string.claim_status_pending
            "fraud" -> R.string.claim_status_fraud
            else -> R.string.claim_status_else
        }
    }

    fun statusBackgroundColor(): Int {
        // Unlike statusText, "fraud" has no color of its own and takes the else color.
        return when (claim?.status) {
            "accepted" -> R.color.claim_status_accepted
            "pending" -> R.color.claim_status_pending
            else -> R.color.claim_status_else
        }
    }

    fun imageAttachments(): List<PostAttachment> {
        return attachments.filter { it.type == "image" }
    }

    fun fileAttachments(): List<PostAttachment> {
        // Together with imageAttachments this splits the list in two, so each attachment lands in
        // exactly one of them.
        return attachments.filter { it.type != "image" }
    }

}
