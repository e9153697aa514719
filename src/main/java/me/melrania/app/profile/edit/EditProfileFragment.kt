/*
 * A bare Fragment subclass for editing the profile, adding no behaviour.
 */
package me.melrania.app.profile.edit

import androidx.fragment.app.Fragment

class EditProfileFragment : Fragment()
