/*
 * Click handlers for wall rows' attachments: images open in a full-screen ImageFragment through
 * the adapter's host listener, files only show a toast.
 */
package me.melrania.app.dashboard

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import me.melrania.app.R
import me.melrania.app.media.ImageFragment

/** A row's image thumbnail: opens the image full screen. */
class AttachmentClickListener(
    layoutParams: LinearLayout.LayoutParams,
    private val attachment: PostAttachment,
    private val adapter: DashboardAdapter,
    holder: ItemViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing opens when the adapter has no listener.
        adapter.onMainInteractionListener?.showFullScreenFragment(ImageFragment.instance(attachment.url))
    }
}

/** A row's file attachment: files can't be previewed. */
object AttachmentFileClickListener : View.OnClickListener {
    /**
     * One stateless instance serves every file row.
     */
    override fun onClick(v: View) {
        Toast.makeText(v.context, R.string.cant_preview_file, Toast.LENGTH_SHORT).show()
    }
}
