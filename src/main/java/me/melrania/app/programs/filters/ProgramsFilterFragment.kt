/*
 * A bare Fragment subclass for program filters, adding no behaviour.
 */
package me.melrania.app.programs.filters

import androidx.fragment.app.Fragment

class ProgramsFilterFragment : Fragment()
