/*
 * Room access to cached wall entries: save overwrites any row with the same id, and load's
 * LiveData emits again whenever the table changes.
 */
package me.melrania.app.dashboard

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DashboardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(item: DashboardItem)

    @Query("SELECT * FROM DashboardItem WHERE id = :id")
    fun load(id: Int): LiveData<DashboardItem>
}
