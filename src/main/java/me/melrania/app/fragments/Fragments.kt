/*
 * Two bare Fragment subclasses, for country and terms, adding no behaviour.
 */
package me.melrania.app.fragments

import androidx.fragment.app.Fragment

class CountryFragment : Fragment()

class TermsFragment : Fragment()
