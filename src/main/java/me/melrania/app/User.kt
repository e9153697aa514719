/*
 * Value types for users and attachments, as read from server JSON, the database or preferences.
 */
package me.melrania.app

data class User(val id: Int, val name: String?, val avatar: String?)

/** The signed-in user, as LoggedUserPreferences stores it. */
data class LoggedUser(val id: Int, val avatar: String?)

/** An uploaded file, as the server returns it. */
open class Attachment(val id: Int, val name: String?, val url: String?, val type: String?) {
    /**
     * Any type but the exact "image", including null, gets the file icon.
     */
    fun icon(): String = if (type == "image") "faw-image" else "faw-file"
}
