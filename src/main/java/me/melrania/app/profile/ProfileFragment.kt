/*
 * A bare Fragment subclass for the profile, adding nothing to Fragment.
 */
package me.melrania.app.profile

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment()
