/*
 * Two bare Fragment subclasses for choosing a sign method, adding no behaviour.
 */
package me.melrania.app.auth.sign_method

import androidx.fragment.app.Fragment

class GlobalSignMethodFragment : Fragment()

class SignMethodFragment : Fragment()
