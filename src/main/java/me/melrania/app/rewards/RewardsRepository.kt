/*
 * Fetches one reward over the network and hands it out as LiveData, so callers observe the result
 * instead of blocking.
 */
package me.melrania.app.rewards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton
import me.melrania.app.api.Webservice
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class RewardsRepository @Inject constructor(private val webservice: Webservice) {

    /** Emits the reward from the server, or null when it can't be had. */
    fun fetchReward(rewardId: Int): LiveData<RewardWithAttachments?> {
        // Each call makes its own LiveData and request, even for the same id.
        val data = MutableLiveData<RewardWithAttachments?>()
        webservice.reward(rewardId).enqueue(object : Callback<RewardsJson> {
            override fun onResponse(call: Call<RewardsJson>, response: Response<RewardsJson>) {
                val json = response.body()
                // An error reply has no body and posts null, as does a body without a reward.
                data.postValue(json?.reward?.let { RewardWithAttachments(it, json.attachments ?: listOf()) })
            }

            override fun onFailure(call: Call<RewardsJson>, t: Throwable) {
                data.postValue(null)
            }
        })
        return data
    }
}
