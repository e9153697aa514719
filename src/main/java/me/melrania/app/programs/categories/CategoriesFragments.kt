/*
 * Two bare Fragment subclasses for categories, adding no behaviour.
 */
package me.melrania.app.programs.categories

import androidx.fragment.app.Fragment

class CategoriesFragment : Fragment()

class CategoryFragment : Fragment()
