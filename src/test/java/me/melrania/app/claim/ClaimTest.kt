/*
 * Drives the claim screen against the stub server and checks what the user sees: toasts,
 * attachment rows and the wall row a sent claim creates. openClaim shows ClaimFragment over the
 * wall and waits for the reward to load. fill then types both fields and presses send. Attachments
 * are not picked through the system picker; they are pushed straight into the picker's LiveData,
 * so the upload path runs without any permission or intent handling.
 */
package me.melrania.app.claim

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import me.melrania.app.MainActivity
import me.melrania.app.R
import me.melrania.app.dashboard.DashboardFragment
import me.melrania.app.helpers.AttachmentFile
import me.melrania.stubs.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ClaimTest : AppHarness() {
    private fun openClaim(rewardId: Int): Pair<MainActivity, ClaimFragment> {
        val activity = openWall()
        val claim = ClaimFragment.instance(rewardId)
        activity.showFullScreenFragment(claim)
        // A non-empty reward name means the reward request has answered and bound, so later reads
        // of the form see loaded data.
        idle { claim.view?.findViewById<TextView>(R.id.rewardName)?.text?.isNotEmpty() == true }
        return activity to claim
    }

    private fun fill(claim: ClaimFragment, description: String, link: String) {
        claim.requireView().findViewById<EditText>(R.id.description).setText(description)
        claim.requireView().findViewById<EditText>(R.id.link).setText(link)
        claim.requireView().findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun claimIsSentAndShowsPendingOnTheWall() {
        val (activity, claim) = openClaim(2)
        assertEquals("Fill in the survey", claim.requireView().findViewById<TextView>(R.id.rewardName).text)
        val attachments = claim.requireView().findViewById<LinearLayout>(R.id.attachments)
        // One posted file is uploaded and then shown as a single preview row.
        claim.attachmentPicker.file.postValue(AttachmentFile(byteArrayOf(1), "proof.png", "image"))
        idle { attachments.childCount == 1 }
        // A null file is reported as a failed upload. The earlier upload is kept, which the
        // single() below relies on.
        claim.attachmentPicker.file.postValue(null)
        idle { toasted(R.string.result_error_upload_attachment) }
        val uploaded = claim.viewModel.attachmentFiles.single().id
        // The stub keeps each upload's object_model_name, so this proves the claim screen tags its
        // uploads as "claim".
        assertEquals("claim", server.files[uploaded]!!.first["model"].asString)
        attachments.getChildAt(0).findViewById<View>(R.id.close).performClick()
        assertTrue(claim.viewModel.attachmentFiles.isEmpty())
        // Reward 2 accepts an empty link, while reward 1 rejects the same input in
        // invalidFormIsNotSent.
        fill(claim, "Done it", "")
        idle { toasted(R.string.claim_sent) && !claim.isAdded }
        (activity.supportFragmentManager.fragments.single() as DashboardFragment).viewModel.fetchDashboard()
        // The status comes from the "pending" that the stub's addClaim writes.
        idle { rows(activity)[0] == "Action reward [Pending]: Done it" }
    }

    @Test
    fun invalidFormIsNotSent() {
        val (_, claim) = openClaim(1)
        // If the count is unchanged after send, the invalid form never reached the network.
        val requests = server.web.requestCount
        fill(claim, "Shared it", "")
        idle { toasted(R.string.form_invalid) }
        assertEquals(requests, server.web.requestCount)
        assertTrue(claim.isAdded)
    }

    @Test
    fun failedSendIsReported() {
        val (_, claim) = openClaim(1)
        server.failing = true
        fill(claim, "Shared it", "https://example.org/post")
        idle { toasted(R.string.result_error_application) }
        assertTrue(claim.isAdded)
        // Clearing toasts stops the second check from matching the first failure's toast.
        ShadowToast.reset()
        // With the server shut down the call fails to connect instead of getting a 500. It must
        // give the same toast and still reset loading to false.
        server.stop()
        fill(claim, "Shared it", "https://example.org/post")
        idle { toasted(R.string.result_error_application) }
        assertFalse(claim.viewModel.loading.value!!)
    }
}
