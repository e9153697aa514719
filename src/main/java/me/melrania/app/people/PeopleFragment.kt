/*
 * A bare Fragment subclass for people, adding nothing to Fragment.
 */
package me.melrania.app.people

import androidx.fragment.app.Fragment

class PeopleFragment : Fragment()
