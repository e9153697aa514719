/*
 * Body of a reward claim; property names are the server's JSON keys, since Gson writes them as
 * declared.
 */
package me.melrania.app.api.requests

import me.melrania.app.rewards.Reward

class ClaimRequest {
    var description: String? = null
    var content_link: String? = null
    /** Ids of uploaded attachments. */
    var attachments: List<Int> = listOf()

    /** A post reward also needs the link to the post. */
    fun valid(reward: Reward): Boolean =
        !description.isNullOrBlank() && (reward.activity_type != "post" || !content_link.isNullOrBlank())
}
