/*
 * Three bare Fragment subclasses for programs, adding no behaviour.
 */
package me.melrania.app.programs

import androidx.fragment.app.Fragment

class MyProgramsFragment : Fragment()

class ProgramFragment : Fragment()

class ProgramsFragment : Fragment()
