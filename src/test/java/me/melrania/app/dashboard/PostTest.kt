/*
 * Exercises the wall's post composer in the header row: picking, previewing and removing
 * attachments, sending a post, and the error paths. composer waits until the fragment has bound
 * its header holder, since every test works through that holder's views. pickFile walks the real
 * permission-then-picker flow by hand. Other tests inject files straight into the picker's
 * LiveData. Results are checked on screen and in the stub server's recorded entries and files.
 */
package me.melrania.app.dashboard

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import me.melrania.app.MainActivity
import me.melrania.app.R
import me.melrania.app.helpers.AttachmentFile
import me.melrania.app.helpers.AttachmentPicker
import me.melrania.app.media.ImageFragment
import me.melrania.stubs.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class PostTest : AppHarness() {
    private fun composer(activity: MainActivity): Pair<DashboardFragment, HeaderViewHolder> {
        val fragment = activity.supportFragmentManager.fragments.single() as DashboardFragment
        // The header holder exists only after the adapter binds the first row, so it is polled
        // rather than read at once.
        idle { fragment.headerHolder != null }
        return fragment to fragment.headerHolder!!
    }

    /** Picks a file through the header's button: the permission is asked first, then the picker opens. */
    private fun pickFile(activity: MainActivity, header: HeaderViewHolder, name: String) {
        header.addAttachmentButton.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(AttachmentPicker.PERMISSION, request.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(AttachmentPicker.PERMISSION)
        // The grant is delivered by calling onRequestPermissionsResult with the request's own
        // code, so the picker opens as it would after a real dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // The file holds "notes"; attachAndSendPost later checks that these exact bytes reached
        // the stub.
        val file = File(createTempDir(), name).apply { writeText("notes") }
        // A file Uri is returned as the picked content. The upload then reads the temp file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun attachAndSendPost() {
        val activity = openWall()
        val (fragment, header) = composer(activity)
        pickFile(activity, header, "notes.txt")
        idle { header.attachments.childCount == 1 }
        val preview = header.attachments.getChildAt(0)
        // Tapping a non-image attachment gives only a toast, with no preview.
        preview.performClick()
        idle { toasted(R.string.cant_preview_file) }
        fragment.attachmentPicker.file.postValue(AttachmentFile(byteArrayOf(1, 2), "photo.png", "image"))
        idle { header.attachments.childCount == 2 }
        // Removing the second attachment leaves notes.txt as the only id sent with the post, which
        // is checked below.
        header.attachments.getChildAt(1).findViewById<View>(R.id.close).performClick()
        header.content.setText("Hello wall")
        header.send.performClick()
        idle { rows(activity)[0] == "Ana Ruiz: Hello wall" }
        // After a successful send the composer is emptied of both text and attachments.
        assertEquals("", header.content.text.toString())
        assertEquals(0, header.attachments.childCount)
        // The stub inserts new entries at index 0, so entries[0] is the post just sent. Its
        // attachments are rebuilt from the uploaded ids.
        val post = server.entries[0]["post"].asJsonObject["attachments"].asJsonArray
        assertEquals(listOf("notes.txt"), post.map { it.asJsonObject["name"].asString })
        // Composer uploads are tagged with model "post", unlike "claim" on the claim screen.
        assertEquals("post", server.files[post[0].asJsonObject["id"].asInt]!!.first["model"].asString)
        assertEquals("notes", String(server.files[post[0].asJsonObject["id"].asInt]!!.second))
    }

    @Test
    fun imagePreviewOpensFullScreen() {
        val activity = openWall()
        val (fragment, header) = composer(activity)
        fragment.attachmentPicker.file.postValue(AttachmentFile(byteArrayOf(1, 2), "photo.png", "image"))
        idle { header.attachments.childCount == 1 }
        header.attachments.getChildAt(0).performClick()
        // An image preview opens ImageFragment on top of the fragment stack.
        idle { activity.supportFragmentManager.fragments.last() is ImageFragment }
    }

    @Test
    fun blankPostIsNotSent() {
        val activity = openWall()
        val (_, header) = composer(activity)
        val requests = server.web.requestCount
        // Whitespace alone counts as blank content and is rejected before any request.
        header.content.setText("  ")
        header.send.performClick()
        idle { toasted(R.string.post_content_required_error) }
        assertEquals(requests, server.web.requestCount)
    }

    @Test
    fun failedUploadAndPostAreReported() {
        val activity = openWall()
        val (fragment, header) = composer(activity)
        server.failing = true
        fragment.attachmentPicker.file.postValue(AttachmentFile(byteArrayOf(1), "a.txt", "file"))
        // A failed upload adds no preview row, which the final assertion confirms.
        idle { toasted(R.string.result_error_upload_attachment) }
        header.content.setText("Hello")
        header.send.performClick()
        idle { toasted(R.string.result_error_add_post) }
        // A failed post keeps the typed text so the user can retry.
        assertEquals("Hello", header.content.text.toString())
        assertTrue(header.attachments.childCount == 0)
    }
}
