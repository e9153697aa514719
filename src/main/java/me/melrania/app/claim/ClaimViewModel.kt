/*
 * Uploads claim attachments and submits a claim for a reward, reporting progress through LiveData
 * fields that the UI observes. Each successful upload in sendAttachment is both published on
 * attachmentsData and appended to attachmentFiles. addClaim later sends the ids from that list
 * with the claim, so attachments must finish uploading before addClaim is called for them to be
 * included. Each network call sets loading to true when it starts and back to false in every
 * callback. status carries a string resource id for errors, or null once a claim has been
 * accepted.
 */
package me.melrania.app.claim

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import me.melrania.app.Attachment
import me.melrania.app.R
import me.melrania.app.api.Webservice
import me.melrania.app.api.requests.ClaimRequest
import me.melrania.app.helpers.AttachmentFile
import me.melrania.app.rewards.Reward
import me.melrania.app.rewards.RewardWithAttachments
import me.melrania.app.rewards.RewardsJson
import me.melrania.app.rewards.RewardsRepository

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClaimViewModel @Inject constructor(
    private val webservice: Webservice,
    private val rewardsRepository: RewardsRepository
) : ViewModel() {
    /**
     * Receives each attachment the server accepts, one post per successful upload; observers may
     * only see the latest value if several arrive quickly.
     */
    val attachmentsData = MutableLiveData<Attachment>()
    /**
     * Holds a string resource id describing the last error; addClaim posts null on a successful
     * response.
     */
    val status: MutableLiveData<Int> = MutableLiveData()
    val loading = MutableLiveData<Boolean>()
    val reward: MutableLiveData<Reward> = MutableLiveData()
    /**
     * Accumulates uploaded attachments for the next claim; removeAttachmentById replaces the list
     * rather than mutating it, so any outside reference to the old list stops reflecting changes.
     */
    var attachmentFiles: MutableList<Attachment> = mutableListOf()

    /**
     * Delegates straight to the repository and returns its LiveData unchanged.
     */
    fun fetchReward(rewardId: Int): LiveData<RewardWithAttachments?> {
        return rewardsRepository.fetchReward(rewardId)
    }

    fun sendAttachment(file: AttachmentFile) {
        loading.postValue(true)
        // The body spans the whole byte array, from offset 0 for bytes.size bytes, sent with a
        // wildcard media type.
        val requestFile =
            file.bytes.toRequestBody("*/*".toMediaTypeOrNull(), 0, file.bytes.size)
        // The upload is three form parts: the file bytes under "object", its type under
        // "object_type", and the fixed model name "claim".
        val part = MultipartBody.Part.createFormData("object", file.name, requestFile)
        val objectType = MultipartBody.Part.createFormData("object_type", file.type)
        val modelName = MultipartBody.Part.createFormData("object_model_name", "claim")
        webservice.sendAttachment(part, objectType, modelName)
            .enqueue(object : Callback<Attachment> {
                override fun onFailure(call: Call<Attachment>, t: Throwable) {
                    t.printStackTrace()
                    status.postValue(R.string.result_error_upload_attachment)
                    loading.postValue(false)
                }

                override fun onResponse(
                    call: Call<Attachment>,
                    response: Response<Attachment>
                ) {
                    // Loading is cleared before the body is checked, so a response with no body
                    // (Retrofit gives null for error codes) still ends the spinner and reports an
                    // upload error.
                    loading.postValue(false)
                    val attachment = response.body()
                    if (attachment != null) {
                        attachmentsData.postValue(attachment)
                        attachmentFiles.add(attachment)
                    } else {
                        status.postValue(R.string.result_error_upload_attachment)
                    }
                }
            })
    }

    fun addClaim(reward: Reward, comment: String, url: String?) {
        loading.postValue(true)
        val request = ClaimRequest()
        request.content_link = url
        request.attachments =
            attachmentFiles.map { it.id }
        request.description = comment
        // Validation against the reward happens locally; an invalid form posts form_invalid,
        // resets loading and sends nothing.
        if (!request.valid(reward)) {
            status.postValue(R.string.form_invalid)
            loading.postValue(false)
            return
        }
        webservice.addClaim(reward.id, request).enqueue(object : Callback<RewardsJson> {
            override fun onFailure(call: Call<RewardsJson>, t: Throwable) {
                loading.postValue(false)
                status.postValue(R.string.result_error_application)
            }

            override fun onResponse(
                call: Call<RewardsJson>,
                response: Response<RewardsJson>
            ) {
                loading.postValue(false)
                // A null status marks the claim as sent; an error status from the server is a failure.
                status.postValue(if (response.isSuccessful) null else R.string.result_error_application)
            }
        })
    }

    /**
     * A null id keeps every element; otherwise all entries with that id are removed, e.g. ids [3,
     * 5, 3] with id 3 leave [5].
     */
    fun removeAttachmentById(id: Int?) {
        attachmentFiles = attachmentFiles.filter {
            if (id == null) {
                true
            } else {
                it.id != id
            }
        }.toMutableList()
    }
}
