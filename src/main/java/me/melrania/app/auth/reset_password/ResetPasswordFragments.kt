/*
 * Two bare Fragment subclasses for password reset, adding no behaviour.
 */
package me.melrania.app.auth.reset_password

import androidx.fragment.app.Fragment

class ResetPasswordFragment : Fragment()

class ResetPasswordLinkFragment : Fragment()
