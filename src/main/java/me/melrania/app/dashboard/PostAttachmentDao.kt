/*
 * Saves attachments, replacing any row already stored under the same id.
 */
package me.melrania.app.dashboard

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface PostAttachmentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(attachment: PostAttachment)
}
