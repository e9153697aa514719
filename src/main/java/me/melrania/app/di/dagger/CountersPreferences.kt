/*
 * Stores unread counts under caller-chosen keys; apply writes in the background, and a repeated
 * key overwrites the earlier count.
 */
package me.melrania.app.di.dagger

import android.content.SharedPreferences
import javax.inject.Inject

/** Unread counters, such as "wall_entries", kept in the app's preferences. */
class CountersPreferences @Inject constructor(private val preferences: SharedPreferences) {
    fun update(key: String, count: Int) {
        preferences.edit().putInt(key, count).apply()
    }
}
