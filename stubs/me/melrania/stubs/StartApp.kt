/*
 * The app's start here (README): opens MainActivity under Robolectric against the stub server and
 * prints what the wall shows.
 */
package me.melrania.stubs

import org.junit.Test

class StartApp : AppHarness() {
    @Test
    fun start() {
        val activity = openWall()
        println("Wall from ${server.url}:")
        rows(activity).forEach { println("  $it") }
    }
}
