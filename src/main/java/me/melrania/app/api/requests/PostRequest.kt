/*
 * Body of a new wall post; valid rejects null, empty or whitespace-only content.
 */
package me.melrania.app.api.requests

class PostRequest {
    var content: String? = null
    /** Ids of uploaded attachments. */
    var attachments: List<Int> = listOf()

    fun valid(): Boolean = !content.isNullOrBlank()
}
