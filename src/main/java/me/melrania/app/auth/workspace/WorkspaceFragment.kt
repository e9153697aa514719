/*
 * A bare Fragment subclass for workspace, adding nothing to Fragment.
 */
package me.melrania.app.auth.workspace

import androidx.fragment.app.Fragment

class WorkspaceFragment : Fragment()
