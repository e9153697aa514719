/*
 * A bare Fragment subclass for sign-in, adding nothing to Fragment.
 */
package me.melrania.app.auth.sign_in

import androidx.fragment.app.Fragment

class SignInFragment : Fragment()
