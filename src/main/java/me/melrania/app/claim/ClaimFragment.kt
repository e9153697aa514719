/*
 * Claim form for one reward: it loads the reward, sends picked files as attachments and submits
 * the claim through ClaimViewModel. The view writes into the view model and observes its LiveData;
 * status closes the form on success, and the send button stays inert until reward is set.
 * AttachmentPicker starts its requests from this fragment, so the two overrides must forward
 * permission and activity results to it.
 */
package me.melrania.app.claim

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import me.melrania.app.Attachment
import me.melrania.app.MelraniaMainFragment
import me.melrania.app.R
import me.melrania.app.di.Injectable
import me.melrania.app.helpers.AttachmentPicker

/** The claim form for the reward whose id is in the arguments. */
class ClaimFragment : MelraniaMainFragment(), Injectable {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var attachmentPicker: AttachmentPicker
    lateinit var viewModel: ClaimViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_claim, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ClaimViewModel survives a configuration change; the
        // injected factory builds it through Dagger.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ClaimViewModel::class.java)
        viewModel.loading.observe(viewLifecycleOwner) { loading(it) }
        // Null means the claim went through: the sent toast shows and the form pops; any other
        // value is an error string shown in place.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            Toast.makeText(context, status ?: R.string.claim_sent, Toast.LENGTH_SHORT).show()
            if (status == null) parentFragmentManager.popBackStack()
        }
        // requireArguments throws unless the fragment was built through instance; a missing key
        // reads as 0.
        viewModel.fetchReward(requireArguments().getInt(REWARD_ID)).observe(viewLifecycleOwner) {
            if (it == null) viewModel.status.value = R.string.result_error
            else viewModel.reward.value = it.reward
        }
        viewModel.reward.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.rewardName).text = it.name }
        viewModel.attachmentsData.observe(viewLifecycleOwner) { addAttachment(view.findViewById(R.id.attachments), it) }
        attachmentPicker.file.observe(viewLifecycleOwner) {
            // A null file means the picked content couldn't be read.
            if (it != null) viewModel.sendAttachment(it) else viewModel.status.value = R.string.result_error_upload_attachment
        }
        view.findViewById<View>(R.id.attach).setOnClickListener { attachmentPicker.pick(this) }
        view.findViewById<View>(R.id.send).setOnClickListener {
            // Taps before the reward has loaded do nothing.
            val reward = viewModel.reward.value ?: return@setOnClickListener
            val link = view.findViewById<EditText>(R.id.link).text.toString()
            // A blank link is passed as null, not as empty text.
            viewModel.addClaim(reward, view.findViewById<EditText>(R.id.description).text.toString(), link.ifBlank { null })
        }
    }

    /**
     * One removable row per uploaded attachment; close removes the row and drops the id through
     * removeAttachmentById.
     */
    private fun addAttachment(parent: LinearLayout, attachment: Attachment) {
        val attachmentView = layoutInflater.inflate(R.layout.reward_attachment_item, parent, false)
        attachmentView.findViewById<TextView>(R.id.file_name_field).text = attachment.name
        val close = attachmentView.findViewById<View>(R.id.close)
        close.visibility = View.VISIBLE
        close.setOnClickListener {
            parent.removeView(attachmentView)
            viewModel.removeAttachmentById(attachment.id)
        }
        parent.addView(attachmentView)
    }

    /**
     * The picker asked for the permission through this fragment, so the answer arrives here and
     * must be passed on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        attachmentPicker.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Likewise the picker's result comes back to the fragment that started it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        attachmentPicker.onResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val REWARD_ID = "reward_id"

        @JvmStatic
        fun instance(rewardId: Int): ClaimFragment {
            val fragment = ClaimFragment()
            fragment.arguments = Bundle().apply { putInt(REWARD_ID, rewardId) }
            return fragment
        }
    }
}
