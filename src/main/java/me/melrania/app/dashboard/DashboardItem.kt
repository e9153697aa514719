/*
 * Room entity for one dashboard entry keyed by id, with an optional claim and origin user that can
 * be set after creation.
 */
package me.melrania.app.dashboard

import androidx.room.Entity
import me.melrania.app.User
import me.melrania.app.claim.Claim

@Entity(primaryKeys = ["id"])
data class DashboardItem (
        val id: Int,
        val object_class: String,
        val content: String? = "",
        val created_at: String,
        var claim: Claim? = null,
        var originUser: User?= null
)
