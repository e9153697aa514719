/*
 * Holds one wall entry as parsed from JSON and turns it into a DashboardItem, or into a
 * DashboardItemWithData that also carries the post's attachments.
 */
package me.melrania.app.dashboard

import android.util.Log
import com.google.gson.annotations.SerializedName
import me.melrania.app.User
import me.melrania.app.claim.Claim
import me.melrania.app.helpers.InnerKey

@InnerKey("wall_entry")
class DashboardItemJson(
    val id: Int,
    val object_class: String,
    val content: String? = "",
    val created_at: String,
    val claim: Claim?,
    @SerializedName("origin_user") val originUser: User?,
    val post: PostJson?
) {
    fun getItem(): DashboardItem {
        Log.i("item", this.toString())
        return DashboardItem(id, object_class, content, created_at, claim, originUser)
    }

    fun getItemWithData(): DashboardItemWithData {
        // An entry without a post gets an empty attachment list rather than null.
        return DashboardItemWithData(getItem(), post?.attachments ?: ArrayList())
    }
}
