/*
 * Feeds a RecyclerView with a header row showing the logged user's avatar, followed by one row per
 * dashboard item. init must run before any binding, because context and both Glide builders are
 * lateinit and are only set there. getItems prepends a plain marker to the items, and
 * getItemViewType treats position 0 as the header. onBindViewHolder then dispatches by whether the
 * entry is a DashboardItemWithData. Item rows show the user image, an optional icon, title, time,
 * content, the claim status badge and amount, and attachment thumbnails and file rows that are
 * rebuilt on every bind.
 */
package me.melrania.app.dashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView

import javax.inject.Inject

import me.melrania.app.LoggedUser
import me.melrania.app.R
import me.melrania.app.helpers.OnMainInteractionListener
import me.melrania.app.helpers.expandViewHitArea
import me.melrania.app.helpers.getPx

class DashboardAdapter @Inject constructor(
    private val globalContext: Context,
    private val loggedUser: LoggedUser?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by reference in init; the adapter never calls any notify method itself, so the
     * caller must refresh the list after changing it.
     */
    private var items = ArrayList<DashboardItemWithData>()
    /**
     * Assigned in init; any inflate or bind before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Used for circular user images and the header avatar, with a placeholder drawable and a 100
     * ms cross-fade.
     */
    lateinit var glide: RequestBuilder<Drawable>
    /**
     * Like glide but without a placeholder; used only for attachment thumbnails.
     */
    private lateinit var attachmentGlide: RequestBuilder<Drawable>
    var onMainInteractionListener: OnMainInteractionListener? = null

    companion object {
        /**
         * TYPE_HEADER is returned for position 0 only; every other position is TYPE_ITEM.
         */
        const val TYPE_HEADER: Int = 0
        const val TYPE_ITEM: Int = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            // attachToRoot is false because RecyclerView attaches the returned view itself.
            val view = LayoutInflater.from(context).inflate(
                R.layout.recycler_dashboard_header,
                parent,
                false
            )
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.recycler_dashboard_item,
                parent,
                false
            )
            ItemViewHolder(view)
        }
    }

    fun init(
        context: Context?,
        glideManager: RequestManager,
        items: ArrayList<DashboardItemWithData>,
        onMainInteractionListener: OnMainInteractionListener?
    ) {
        // Falls back to the injected context when the caller passes null.
        this.context = context ?: this.globalContext
        this.items = items
        this.glide = glideManager.asDrawable().placeholder(R.drawable.circle_image_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade(100))
        this.attachmentGlide =
            glideManager.asDrawable().transition(DrawableTransitionOptions.withCrossFade(100))
        this.onMainInteractionListener = onMainInteractionListener
    }

    // The header always takes position 0, followed by the dashboard items
    private fun getItems(): ArrayList<Any> {
        // A new list is built on every call, so getItemCount and each bind copy all items; its
        // size is items.size + 1.
        val list = ArrayList<Any>()
        list.add("header")
        list.addAll(items)
        return list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position p greater than 0 maps to items[p - 1]; position 0 is the string marker, which
        // is not a DashboardItemWithData and so goes to the header path.
        val item = getItems()[position]
        if (item !is DashboardItemWithData) {
            onBindHeader(holder as HeaderViewHolder)
        } else {
            onBindItem(holder as ItemViewHolder, item)
        }
    }

    private fun onBindItem(holder: ItemViewHolder, item: DashboardItemWithData) {
        this.glide.load(item.image()).transform(CircleCrop())
            .into(holder.userImage)
        holder.icon.visibility = if (item.isIcon(this.loggedUser)) View.VISIBLE else View.GONE
        holder.icon.setIcon(
            IconicsDrawable(this.context, item.icon() ?: "").sizeDp(15)
                .color(Color.WHITE)
        )
        holder.title.text = item.title(this.context)
        holder.timeAgo.text = item.timeAgo()
        holder.dashboardContent.text = item.content()
        holder.itemView.setOnClickListener {
            this@DashboardAdapter.context is OnMainInteractionListener
        }
        // The badge is hidden for items without a claim, but its text and tint are still set
        // below.
        holder.statusBadge.visibility = if (item.claim != null) View.VISIBLE else View.GONE
        holder.statusBadge.text = this.context.getString(item.statusText())
        // backgroundTintList needs API 21; on older versions the badge keeps the background from
        // its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) holder.statusBadge.backgroundTintList =
            ContextCompat.getColorStateList(this.context, item.statusBackgroundColor())

        holder.amountLayout.visibility = if (item.claim != null) View.VISIBLE else View.GONE
        holder.claimAmount.text = item.claim?.amount
        holder.claimType.text = item.claim?.point_type?.capitalize()
        val imageAttachments = item.imageAttachments()
        val fileAttachments = item.fileAttachments()
        // Holders are recycled, so the previous item's attachment views must be cleared before new
        // ones are added, or they would pile up.
        holder.imageAttachments.removeAllViews()
        holder.fileAttachments.removeAllViews()
        holder.imageAttachments.visibility =
            if (imageAttachments.isEmpty()) View.GONE else View.VISIBLE
        holder.fileAttachments.visibility =
            if (fileAttachments.isEmpty()) View.GONE else View.VISIBLE
        for (attachment in imageAttachments) {
            val imageView = ImageView(context)
            // Each thumbnail is a 50 by 50 square, sized through getPx, with an end margin of 10
            // through getPx.
            val layoutParams = LinearLayout.LayoutParams(50.getPx(), 50.getPx())
            layoutParams.marginEnd = 10.getPx()
            imageView.layoutParams = layoutParams
            imageView.isClickable = true
            imageView.isFocusable = true
            imageView.setOnClickListener(
                AttachmentClickListener(
                    layoutParams,
                    attachment,
                    this,
                    holder
                )
            )
            imageView.expandViewHitArea(5)
            holder.imageAttachments.addView(imageView)
            // The image request starts after the view is added to the row, and it is
            // center-cropped into the square.
            attachmentGlide.load(attachment.url).centerCrop().into(imageView)
        }
        for (attachment in fileAttachments)
            addAttachmentFile(attachment, holder.fileAttachments)
    }

    /**
     * Inflates one file row into parent, with the attachment's icon tinted in the primary colour
     * and its name; every row shares the same click listener object.
     */
    private fun addAttachmentFile(attachment: PostAttachment, parent: ViewGroup) {
        val attachmentView = LayoutInflater.from(context).inflate(
            R.layout.reward_attachment_item,
            parent,
            false
        )
        attachmentView.also {
            it.findViewById<IconicsImageView>(R.id.icon)
                .setIcon(
                    IconicsDrawable(context)
                        .icon(attachment.icon())
                        .color(ContextCompat.getColor(context, R.color.colorPrimary))
                )
            it.findViewById<TextView>(R.id.file_name_field).text = attachment.name
            it.setOnClickListener(AttachmentFileClickListener)
        }
        parent.addView(attachmentView)
    }

    private fun onBindHeader(holder: HeaderViewHolder) {
        this.glide.load(loggedUser?.avatar).transform(CircleCrop())
            .into(holder.userImage)
        // Enlarges the touch area of the add-attachment button without changing its drawn size.
        holder.addAttachmentButton.expandViewHitArea(5.getPx())
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) return TYPE_HEADER
        return TYPE_ITEM
    }

    /**
     * Always at least 1, because the header row is present even when there are no items.
     */
    override fun getItemCount(): Int = getItems().size
}
