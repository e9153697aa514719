/*
 * Works only through DashboardFragment's fields, so that fragment's picker, view model and
 * pickerObserver must be ready before this is posted.
 */
package me.melrania.app.dashboard

import androidx.recyclerview.widget.RecyclerView
import me.melrania.app.R

/**
 * Runs once the wall's list is laid out: hands the header's holder to the fragment and joins the
 * header's buttons and the picker. Until the header is there, it waits for the next pass.
 */
class ViewCreatedRunnable(private val fragment: DashboardFragment) : Runnable {
    override fun run() {
        // Stops for good once the view is gone, which ends the retry loop.
        val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        // Position 0 must be the header; while it is unbound the cast gives null and the check is
        // posted again.
        val holder = recyclerView.findViewHolderForAdapterPosition(0) as? HeaderViewHolder
        if (holder == null) {
            recyclerView.post(this)
            return
        }
        fragment.headerHolder = holder
        holder.addAttachmentButton.setOnClickListener { fragment.attachmentPicker.pick(fragment) }
        holder.send.setOnClickListener { fragment.viewModel.sendPost(holder.content.text.toString()) }
        // Observed with the fragment as owner, not its view lifecycle owner.
        fragment.attachmentPicker.file.observe(fragment, fragment.pickerObserver)
    }
}
