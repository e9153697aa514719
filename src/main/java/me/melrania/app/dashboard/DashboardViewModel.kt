/*
 * Backs the dashboard wall screen by loading pages of wall items from DashboardRepository and by
 * uploading attachment files and publishing new posts through Webservice. Outcomes are reported
 * through LiveData: loading is set around each request, status receives a string resource id on
 * failure, and postSent becomes true once a post is accepted. Uploaded attachments collect in
 * attachmentFiles until a sendPost succeeds, which clears them. Every update goes through
 * postValue, so it can be made from any thread.
 */
package me.melrania.app.dashboard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import me.melrania.app.Attachment
import me.melrania.app.R
import me.melrania.app.api.Webservice
import me.melrania.app.api.requests.PostRequest
import me.melrania.app.helpers.AttachmentFile

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardViewModel @Inject constructor(private val webservice: Webservice, private val dashboardRepository: DashboardRepository) : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val data: MediatorLiveData<List<DashboardItemWithData>> = dashboardRepository.wallData
    val status = MutableLiveData<Int>()
    val attachmentsData = MutableLiveData<Attachment>()
    var postSent = MutableLiveData<Boolean>()

    private val shouldLoadMore: Boolean
        get() = dashboardRepository.shouldLoadMore()

    /**
     * Attachments uploaded since the last successful post, whose ids become the attachments of the
     * next PostRequest.
     */
    var attachmentFiles: MutableList<Attachment> = ArrayList()

    fun fetchDashboard(loadMore: Boolean = false) {
        // A load-more call is dropped when the repository reports no further page, while a plain
        // refresh always goes ahead.
        if (loadMore && !shouldLoadMore) return
        loading.postValue(true)

        data.addSource(dashboardRepository.fetchDashboard(loadMore), object : Observer<List<DashboardItemWithData>> {
            override fun onChanged(items: List<DashboardItemWithData>?) {
                loading.postValue(false)
                // A null emission is reported as a load error and leaves the shown items
                // unchanged.
                if (items == null) {
                    status.postValue(R.string.result_error)
                } else {
                    var result = items
                    // When loading more, the new page is appended to the current items
                    if (loadMore) {
                        // With 20 items shown and a page of 10 returned, the posted list holds
                        // those 20 followed by the 10 new ones.
                        result = data.value?.plus(items)
                    }
                    data.postValue(result)
                }
            }
        })
    }

    fun sendAttachment(file: AttachmentFile) {
        loading.postValue(true)
        val mediaType = "*/*".toMediaTypeOrNull()
        val requestBody = file.bytes.toRequestBody(mediaType, 0, file.bytes.size)
        // The form sends the file bytes under object with the file name, the file type under
        // object_type, and the fixed value post under object_model_name.
        val part = MultipartBody.Part.createFormData("object", file.name, requestBody)
        val objectType = MultipartBody.Part.createFormData("object_type", file.type)
        val modelName = MultipartBody.Part.createFormData("object_model_name", "post")
        webservice.sendAttachment(part, objectType, modelName).enqueue(object : Callback<Attachment> {
            override fun onFailure(call: Call<Attachment>, t: Throwable) {
                t.printStackTrace()
                status.postValue(R.string.result_error_upload_attachment)
                loading.postValue(false)
            }

            override fun onResponse(call: Call<Attachment>, response: Response<Attachment>) {
                loading.postValue(false)
                // Retrofit gives a null body for unsuccessful HTTP responses, so those count as an
                // upload error too.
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

    fun removeAttachmentById(id: Int?) {
        // Rebuilds the list without the matching id: for ids 3 and 5 and an id of 5, only 3
        // remains, while a null id keeps every item.
        attachmentFiles = attachmentFiles.filter {
            id == null || it.id != id
        }.toMutableList()
    }

    fun sendPost(text: String) {
        val request = PostRequest()
        request.attachments = attachmentFiles.map {
            it.id
        }.toMutableList()
        request.content = text
        // When PostRequest rejects the request, no call is made and only the content-required
        // message is posted.
        if (request.valid()) {
            loading.postValue(true)
            webservice.addPost(request).enqueue(object : Callback<DashboardItemJson> {
                override fun onFailure(call: Call<DashboardItemJson>, t: Throwable) {
                    t.printStackTrace()
                    status.postValue(R.string.result_error_add_post)
                    loading.postValue(false)
                }

                override fun onResponse(call: Call<DashboardItemJson>, response: Response<DashboardItemJson>) {
                    loading.postValue(false)
                    val post = response.body()
                    if (post != null) {
                        // The created post goes first, ahead of the current items, so 30 shown
                        // items become 31 with the new post at index 0.
                        val newItemsList = mutableListOf<DashboardItemWithData>()
                        newItemsList.add(post.getItemWithData())
                        newItemsList.addAll(data.value ?: ArrayList())
                        data.postValue(newItemsList)
                        // Clearing here keeps the same attachments from being sent again with the
                        // following post.
                        attachmentFiles.clear()
                        postSent.postValue(true)
                    } else {
                        status.postValue(R.string.result_error_add_post)
                    }
                }
            })
        } else {
            status.postValue(R.string.post_content_required_error)
        }
    }
}
