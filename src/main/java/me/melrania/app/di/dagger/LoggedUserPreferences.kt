/*
 * Rebuilds the signed-in user from two preference keys on each call.
 */
package me.melrania.app.di.dagger

import android.content.SharedPreferences
import javax.inject.Inject
import me.melrania.app.LoggedUser

/** The signed-in user, kept in the app's preferences by sign-in. */
class LoggedUserPreferences @Inject constructor(private val preferences: SharedPreferences) {
    /**
     * The presence of USER_ID alone decides signed in, so the 0 default is never used; avatar is
     * null when not stored.
     */
    fun loggedUser(): LoggedUser? =
        if (preferences.contains(USER_ID)) LoggedUser(preferences.getInt(USER_ID, 0), preferences.getString(USER_AVATAR, null))
        else null

    companion object {
        const val USER_ID = "user_id"
        const val USER_AVATAR = "user_avatar"
    }
}
