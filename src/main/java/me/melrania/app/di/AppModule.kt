/*
 * Provides the app's shared services: preferences, the signed-in user, the Retrofit webservice and
 * the Room database. Only webservice and database are singletons; the other providers run at each
 * injection.
 */
package me.melrania.app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import me.melrania.app.BuildConfig
import me.melrania.app.LoggedUser
import me.melrania.app.api.Webservice
import me.melrania.app.db.AppDatabase
import me.melrania.app.di.dagger.LoggedUserPreferences
import me.melrania.app.helpers.InnerKeyConverterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule {
    @Provides
    fun context(application: Application): Context = application

    @Provides
    fun preferences(application: Application): SharedPreferences =
        application.getSharedPreferences("melrania", Context.MODE_PRIVATE)

    /**
     * Read anew at each injection, so it reflects preferences at that moment; null when no user is
     * stored.
     */
    @Provides
    fun loggedUser(preferences: LoggedUserPreferences): LoggedUser? = preferences.loggedUser()

    /** The system property melrania.server names another server than BuildConfig.SERVER_URL. */
    @Singleton
    @Provides
    fun webservice(): Webservice {
        val gson = Gson()
        // Retrofit asks InnerKeyConverterFactory first, which declines unannotated types, so Gson
        // handles everything else; a base URL not ending in a slash makes Retrofit throw.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("melrania.server") ?: BuildConfig.SERVER_URL)
            .addConverterFactory(InnerKeyConverterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Webservice::class.java)
    }

    @Singleton
    @Provides
    fun database(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, "melrania.db").build()

    @Provides
    fun dashboardDao(database: AppDatabase) = database.dashboardDao()

    @Provides
    fun postAttachmentDao(database: AppDatabase) = database.postAttachmentDao()
}
