/*
 * Holds a post as parsed from JSON, with its id, text content and attachments.
 */
package me.melrania.app.dashboard

class PostJson(
        val id: Int,

        val content: String,

        val attachments: List<PostAttachment>
)
