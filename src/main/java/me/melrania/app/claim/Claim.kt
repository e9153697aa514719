/*
 * A wall entry's claim, stored as JSON by Converters, and the string resource that titles it.
 */
package me.melrania.app.claim

import me.melrania.app.R

class Claim(
    val status: String?,
    val point_type: String?,
    val claim_type: String?,
    val activity_type: String?,
    val amount: String?
) {
    /** Chosen like DashboardItemWithData.icon(): claim_type first, then activity_type. */
    fun title(): Int = when {
        // claim_type wins: a "welcome" claim with activity_type "post" still gets
        // claim_title_welcome; an unmatched or null pair falls to claim_title_else.
        claim_type == "welcome" -> R.string.claim_title_welcome
        claim_type == "manual" -> R.string.claim_title_manual
        activity_type == "invitation" -> R.string.claim_title_invitation
        activity_type == "post" -> R.string.claim_title_post
        activity_type == "click" -> R.string.claim_title_click
        activity_type == "conversion" -> R.string.claim_title_conversion
        activity_type == "action" -> R.string.claim_title_action
        else -> R.string.claim_title_else
    }
}
