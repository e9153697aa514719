/*
 * A bare Fragment subclass for switching programs, adding no behaviour.
 */
package me.melrania.app.programs_switch

import androidx.fragment.app.Fragment

class ProgramsSwitchFragment : Fragment()
