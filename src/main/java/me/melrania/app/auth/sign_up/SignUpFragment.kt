/*
 * A bare Fragment subclass for sign-up, adding nothing to Fragment.
 */
package me.melrania.app.auth.sign_up

import androidx.fragment.app.Fragment

class SignUpFragment : Fragment()
