/*
 * Three bare Fragment subclasses for rewards, adding no behaviour.
 */
package me.melrania.app.rewards

import androidx.fragment.app.Fragment

class RewardFragment : Fragment()

class RewardViewPager : Fragment()

class RewardsFragment : Fragment()
