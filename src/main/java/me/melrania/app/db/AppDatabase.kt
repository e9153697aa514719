/*
 * Room database holding cached wall entries and their attachments; Converters lets entities keep a
 * Claim and a User as text columns.
 */
package me.melrania.app.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import me.melrania.app.User
import me.melrania.app.claim.Claim
import me.melrania.app.dashboard.DashboardDao
import me.melrania.app.dashboard.DashboardItem
import me.melrania.app.dashboard.PostAttachment
import me.melrania.app.dashboard.PostAttachmentDao

/**
 * Version 1 with no exported schema; changing an entity needs a version bump and a migration, or
 * Room fails on open.
 */
@Database(entities = [DashboardItem::class, PostAttachment::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dashboardDao(): DashboardDao
    abstract fun postAttachmentDao(): PostAttachmentDao
}

/** A wall entry's claim and origin user are stored as JSON text. */
class Converters {
    /**
     * Gson keys JSON by property name, so renaming a Claim or User property makes stored rows read
     * back with that field null.
     */
    private val gson = Gson()

    @TypeConverter fun fromClaim(claim: Claim?): String? = claim?.let { gson.toJson(it) }
    @TypeConverter fun toClaim(json: String?): Claim? = gson.fromJson(json, Claim::class.java)
    @TypeConverter fun fromUser(user: User?): String? = user?.let { gson.toJson(it) }
    @TypeConverter fun toUser(json: String?): User? = gson.fromJson(json, User::class.java)
}
