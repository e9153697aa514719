/*
 * Shows the dashboard as a scrolling list driven by a view model, plus a header for composing a
 * post with attachments. onViewCreated gets the view model, registers the observers, sets up the
 * RecyclerView and starts the first fetch. The data observer copies each new list into the same
 * items list the adapter was given, so the adapter sees it without being replaced. Scrolling near
 * the end fetches more with the true flag, while pull-to-refresh fetches without it. Permission
 * and activity results go to the attachment picker, whose output is the file that pickerObserver
 * receives.
 */
package me.melrania.app.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import javax.inject.Inject
import me.melrania.app.Attachment
import me.melrania.app.MelraniaMainFragment
import me.melrania.app.R
import me.melrania.app.di.Injectable
import me.melrania.app.helpers.AttachmentFile
import me.melrania.app.helpers.AttachmentPicker
import me.melrania.app.helpers.expandViewHitArea
import me.melrania.app.helpers.px
import me.melrania.app.media.ImageFragment

/**
 * Single fragment cached for the process: instance() creates it once, and clearInstance() drops it
 * so the next call builds a new one.
 */
private var instance: DashboardFragment? = null

class DashboardFragment: MelraniaMainFragment(), Injectable {

    @Inject
    lateinit
    var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var dashboardAdapter: DashboardAdapter
    @Inject lateinit var attachmentPicker: AttachmentPicker

    lateinit var viewModel: DashboardViewModel
    internal var headerHolder: HeaderViewHolder?= null
    /**
     * Owned here and passed by reference to the adapter in init, so it must be changed in place
     * and never reassigned.
     */
    private val items = ArrayList<DashboardItemWithData>()

    /**
     * A null file means the pick or read failed, so it posts an error message for statusObserver
     * to show as a toast.
     */
    val pickerObserver: Observer<AttachmentFile> = object : Observer<AttachmentFile> {
        override fun onChanged(file: AttachmentFile?) {
            if (file != null) {
                viewModel.sendAttachment(file)
            }else {
                viewModel.status.postValue(R.string.result_error_upload_attachment)
            }
        }
    }
    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean) {
            loading(isLoading)
            // Clears the pull-to-refresh spinner on every loading change, whether loading starts
            // or ends.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
    }

    private val postSentObserver = Observer<Boolean> { sent ->
        if (sent) {
            // Empties the composer after a send; headerHolder is null before the header is bound
            // or after detach, so the safe calls skip it then.
            headerHolder?.content?.setText("")
            headerHolder?.attachments?.removeAllViews()
        }
    }

    private val dataObserver = object : Observer<List<DashboardItemWithData>> {
        override fun onChanged(list: List<DashboardItemWithData>) {
            items.clear()
            items.addAll(list)
            // Shows the empty view only when the new list has no items.
            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The value is a string resource id, posted for example by the picker and attachment handlers.
     */
    private val statusObserver = Observer<Int> { message ->
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (shouldLoadMore(layoutManager)) {
                viewModel.fetchDashboard(true)
            }
        }
    }

    private val attachmentObserver = object: Observer<Attachment> {
        override fun onChanged(attachment: Attachment?) {
            if (attachment != null) {
                addAttachment(attachment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(DashboardViewModel::class.java)
        viewModel.loading.observe(this, loadingObserver)
        viewModel.data.observe(this, dataObserver)
        viewModel.status.observe(this, statusObserver)
        viewModel.attachmentsData.observe(this, attachmentObserver)
        viewModel.postSent.observe(this, postSentObserver)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter gets the shared items list and the fragment's listener before it is set on
        // the RecyclerView.
        dashboardAdapter.init(context, Glide.with(this), items, listener)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = dashboardAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(onScrollListener)
        val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.dashboard_divider)!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)
        // Posted to the RecyclerView's message queue, so it runs after the current setup finishes
        // rather than inline.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).post(ViewCreatedRunnable(this))
        viewModel.fetchDashboard()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                viewModel.fetchDashboard()
            }

        })
    }

    private fun shouldLoadMore(layoutManager: LinearLayoutManager?): Boolean {
        // Null means the view model has not reported loading yet, and no page is requested then.
        val isLoading = viewModel.loading.value
        // Loads when the last visible position is within four of the end: with 20 items, last
        // visible 16 gives 20 <= 20 and loads, and 15 gives 20 <= 19 and does not.
        return isLoading != null && layoutManager != null && !isLoading && layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 4
    }

    private fun addAttachment(attachment: Attachment) {
        val inflater = LayoutInflater.from(context)
        // The container is passed only for layout params; the view is added at the end, and
        // nothing is added if the header is not bound.
        val attachmentView = inflater.inflate(R.layout.reward_attachment_item, headerHolder?.attachments, false)
        context?.let {
            attachmentView.findViewById<IconicsImageView>(R.id.icon).setIcon(IconicsDrawable(it).icon(attachment.icon()).color(
                ContextCompat.getColor(
                    it,
                    R.color.colorPrimary
                )
            ))
        }
        attachmentView.findViewById<TextView>(R.id.file_name_field).text = attachment.name
        val remove = attachmentView.findViewById<IconicsImageView>(R.id.close)
        remove.visibility = View.VISIBLE
        remove.expandViewHitArea(5.px)
        remove.setOnClickListener {
            // Hides the row instead of removing it, and the view model drops the attachment by its
            // id.
            attachmentView.visibility = View.GONE
            viewModel.removeAttachmentById(attachment.id)
        }
        attachmentView.setOnClickListener {
            // Only attachments of type "image" open full screen; any other type shows a toast.
            if (attachment.type == "image")
                listener?.showFullScreenFragment(ImageFragment.instance(attachment.url))
            else viewModel.status.postValue(R.string.cant_preview_file)
        }
        headerHolder?.attachments?.addView(attachmentView)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the header reference so later observer calls leave it alone.
        headerHolder = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The picker handles the result before the superclass does.
        attachmentPicker.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every activity result to the picker along with its request code.
        attachmentPicker.onResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic fun instance(): DashboardFragment {
            if (instance == null){
                instance = DashboardFragment()
            }
            return instance!!
        }

        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
