/*
 * An attachment cached in Room, keyed by id, with dashboard_id linking it to a wall entry.
 */
package me.melrania.app.dashboard

import androidx.room.Entity
import me.melrania.app.Attachment

@Entity(primaryKeys = ["id"])
class PostAttachment(id: Int, name: String?, url: String?, type: String?, var dashboard_id: Int? = null) :
    Attachment(id, name, url, type)
