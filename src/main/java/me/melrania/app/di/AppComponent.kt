/*
 * The app-wide Dagger graph, created in MelraniaApp with the Application bound, which every
 * provider taking an Application uses.
 */
package me.melrania.app.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import me.melrania.app.MelraniaApp
import me.melrania.app.dashboard.DashboardRepository

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, ViewModelModule::class, FragmentBuildersModule::class])
interface AppComponent {
    fun inject(app: MelraniaApp)

    /**
     * Lets code outside injection get the repository straight from the component.
     */
    fun dashboardRepository(): DashboardRepository

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
