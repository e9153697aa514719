/*
 * Builds the Dagger component at startup and has every fragment that implements Injectable
 * injected as it attaches. onCreate creates the component and injects the application, then hooks
 * each new FragmentActivity's fragment manager with injector. The registration is recursive, so
 * child fragments are covered too. Injection runs in onFragmentPreAttached, so fields are filled
 * before the fragment's own onAttach.
 */
package me.melrania.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import me.melrania.app.di.AppComponent
import me.melrania.app.di.DaggerAppComponent
import me.melrania.app.di.Injectable

class MelraniaApp : Application(), HasAndroidInjector {
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Creating and injecting the app comes first, so androidInjector is filled before any
        // activity or fragment appears.
        component = DaggerAppComponent.factory().create(this)
        component.inject(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(injector, true)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * A property initializer, so it already exists at construction, before onCreate registers it
     * with activities.
     */
    private val injector = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            // Fragments without the Injectable marker attach uninjected.
            if (f is Injectable) AndroidSupportInjection.inject(f)
        }
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
