/*
 * An empty injectable class; Dagger builds a new one at each injection.
 */
package me.melrania.app.tutorial

import javax.inject.Inject

class Tutorial @Inject constructor()
