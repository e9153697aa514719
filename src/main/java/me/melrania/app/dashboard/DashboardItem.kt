package me.melrania.app.dashboard

import me.melrania.app.User
import me.melrania.app.claim.Claim

/**
 * Only content has a non-null default, and it may still be set to null.
 */
data class DashboardItem (
        val id: Int,
        val object_class: String,
        val content: String? = "",
        val created_at: String,
        var claim: Claim? = null,
        var originUser: User?= null
)
