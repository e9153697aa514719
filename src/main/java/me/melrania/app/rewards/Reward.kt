/*
 * Reward shapes read from server JSON; RewardsRepository pairs a reward with its attachments,
 * turning a missing list into an empty one.
 */
package me.melrania.app.rewards

import me.melrania.app.Attachment

class Reward(val id: Int, val name: String?, val activity_type: String?)

class RewardWithAttachments(val reward: Reward, val attachments: List<Attachment>)

/** The server's answer for a reward, and for a claim on it. */
class RewardsJson(val reward: Reward?, val attachments: List<Attachment>?)
