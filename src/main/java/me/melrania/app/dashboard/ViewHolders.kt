/*
 * View holders for the wall list: the composer header and one row per entry, each finding its
 * child views once so rebinding reuses them.
 */
package me.melrania.app.dashboard

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.iconics.view.IconicsImageView
import me.melrania.app.R

/** The composer at the top of the wall. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * ViewCreatedRunnable reads these fields to wire the composer's buttons and text.
     */
    val userImage: ImageView = view.findViewById(R.id.userImage)
    val addAttachmentButton: View = view.findViewById(R.id.addAttachmentButton)
    val content: EditText = view.findViewById(R.id.content)
    val attachments: LinearLayout = view.findViewById(R.id.attachments)
    val send: View = view.findViewById(R.id.send)
}

/**
 * One wall entry row; construction throws if the inflated layout lacks any of these ids, since
 * each lookup is assigned to a non-null type.
 */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val userImage: ImageView = view.findViewById(R.id.userImage)
    val icon: IconicsImageView = view.findViewById(R.id.icon)
    val title: TextView = view.findViewById(R.id.title)
    val timeAgo: TextView = view.findViewById(R.id.timeAgo)
    val dashboardContent: TextView = view.findViewById(R.id.dashboardContent)
    val statusBadge: TextView = view.findViewById(R.id.statusBadge)
    val amountLayout: View = view.findViewById(R.id.amountLayout)
    val claimAmount: TextView = view.findViewById(R.id.claimAmount)
    val claimType: TextView = view.findViewById(R.id.claimType)
    /**
     * Image and file attachments go in separate containers.
     */
    val imageAttachments: LinearLayout = view.findViewById(R.id.imageAttachments)
    val fileAttachments: LinearLayout = view.findViewById(R.id.fileAttachments)
}
