/*
 * Calls run pick, then onRequestPermissionsResult when asked, then open, then onResult, with the
 * host fragment forwarding both callbacks. The fragment is held from pick until open so the picker
 * can be started from it; each pick replaces it.
 */
package me.melrania.app.helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Picks a file for the fragment that asked: the storage permission first when it is missing, then
 * the system picker. The file read, or null when it can't be read, is posted to [file].
 */
class AttachmentPicker @Inject constructor(private val context: Context) {
    /**
     * Nothing is posted when the picker is cancelled.
     */
    val file = MutableLiveData<AttachmentFile>()
    private var fragment: Fragment? = null

    fun pick(fragment: Fragment) {
        this.fragment = fragment
        if (ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) open()
        else fragment.requestPermissions(arrayOf(PERMISSION), PERMISSION_REQUEST)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A denial, or an empty result from an interrupted request, just stops; the user must pick
        // again.
        if (requestCode == PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) open()
    }

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored, so a host can forward every result here.
        if (requestCode != PICK_REQUEST || resultCode != Activity.RESULT_OK) return
        file.postValue(data?.data?.let { read(it) })
    }

    private fun open() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment?.startActivityForResult(intent, PICK_REQUEST)
    }

    private fun read(uri: Uri): AttachmentFile? = try {
        val resolver = context.contentResolver
        // Reads the whole file into memory; a null stream throws here and the catch turns it into
        // null.
        val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "file"
        // Any image/ MIME type, such as image/png, counts as image; anything else or an unknown
        // type is file.
        val type = if (resolver.getType(uri)?.startsWith("image/") == true) "image" else "file"
        AttachmentFile(bytes, name, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    companion object {
        const val PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
        /**
         * The two codes must differ so each callback can tell its own result.
         */
        const val PERMISSION_REQUEST = 31
        const val PICK_REQUEST = 32
    }
}
