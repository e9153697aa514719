/*
 * A bare Fragment subclass for changing the password, adding no behaviour.
 */
package me.melrania.app.profile.change_password

import androidx.fragment.app.Fragment

class ChangePasswordFragment : Fragment()
