/*
 * Fetches the paged dashboard wall and single items from the web service, hands the results to
 * callers as LiveData, and stores each item with its attachments through the DAOs on a background
 * thread. fetchDashboard moves currentPage and takes totalPages from each successful body, and
 * shouldLoadMore compares the two to decide whether another page exists. fetchItem places the
 * fetched item at the front of the shared wallData list.
 */
package me.melrania.app.dashboard

import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import me.melrania.app.api.Webservice
import me.melrania.app.di.dagger.CountersPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(
    private val webservice: Webservice,
    private val dashboardDao: DashboardDao,
    private val postAttachmentDao: PostAttachmentDao,
    private val countersPreferences: CountersPreferences
) {
    /**
     * Pages are numbered from 1.
     */
    private var currentPage: Int = 1
    var totalPages: Int = 1
    val wallData = MediatorLiveData<List<DashboardItemWithData>>()

    fun shouldLoadMore(): Boolean {
        // For example, with totalPages 3 and currentPage 3 this gives false, so no fourth page is
        // requested.
        return totalPages > currentPage
    }

    fun fetchDashboard(loadMore: Boolean = false): LiveData<List<DashboardItemWithData>> {
        // A new LiveData on each call, filled once by the callback. It is separate from wallData.
        val data = MediatorLiveData<List<DashboardItemWithData>>()

        // The page moves before the request, so the callback sees the page it asked for.
        if (loadMore) {
            currentPage++
        } else {
            currentPage = 1
        }

        webservice.dashboard(currentPage).enqueue(object : Callback<DashboardJson> {
            override fun onResponse(
                call: Call<DashboardJson>,
                response: Response<DashboardJson>
            ) {
                if (!response.isSuccessful) {
                    // Observers get null for an error status or a network failure, and nothing at
                    // all for a successful empty body. A failed page is asked for again next time.
                    if (loadMore) currentPage--
                    data.postValue(null)
                    return
                }

                Log.i("reward_repo", "onResponse")
                val jsonResponse = response.body()
                if (jsonResponse != null) {
                    // Observers get the items before saveItems has written them to the DAOs.
                    data.postValue(jsonResponse.items.map { it.getItemWithData() })
                    saveItems(jsonResponse.items)
                    // Taken from the latest successful body, so shouldLoadMore reflects the
                    // server's current page count.
                    totalPages = jsonResponse.pages
                    countersPreferences.update(
                        "wall_entries", jsonResponse.unread_wall_entries_count)
                }
            }

            override fun onFailure(call: Call<DashboardJson>, t: Throwable) {
                Log.i("reward_repo", "onFailure")
                if (loadMore) currentPage--
                data.postValue(null)
                t.printStackTrace()
            }

        })
        // Returned before the request completes. The value arrives later through postValue.
        return data
    }

    fun loadItem(itemId: Int): LiveData<DashboardItem> {
        // Reads from the local store only and makes no network call.
        return dashboardDao.load(itemId)
    }

    fun fetchItem(itemId: Int): LiveData<DashboardItem?> {
        val data = MutableLiveData<DashboardItem?>()

        webservice.dashboardItem(itemId).enqueue(object : Callback<DashboardItemJson> {
            override fun onResponse(
                call: Call<DashboardItemJson>,
                response: Response<DashboardItemJson>
            ) {
                Log.i("reward_repo", "onResponse")
                val jsonResponse = response.body()
                if (jsonResponse != null) {
                    saveItem(jsonResponse)
                }
                // A null body, as with an error status, posts null.
                data.postValue(response.body()?.getItem())

                val fullItems = ArrayList<DashboardItemWithData>()
                val jsonItem = response.body()
                if (jsonItem != null) {
                    fullItems.add(jsonItem.getItemWithData())
                }
                // The fetched item goes before the existing entries. Fetching the same id twice
                // adds it twice.
                fullItems.addAll(wallData.value ?: ArrayList())
                wallData.postValue(fullItems)
            }

            override fun onFailure(call: Call<DashboardItemJson>, t: Throwable) {
                Log.i("reward_repo", "onFailure")
                t.printStackTrace()
                data.postValue(null)
            }

        })
        return data
    }

    private fun saveItems(items: List<DashboardItemJson>) {
        // Runs off the calling thread. The DAOs are written item by item, each item before its
        // attachments.
        AsyncTask.execute {
            items.forEach {
                val item = it.getItem()
                val attachments = it.post?.attachments
                dashboardDao.save(item)

                attachments?.forEach { attachment ->
                    attachment.dashboard_id = item.id
                    postAttachmentDao.save(attachment)
                }
            }
        }
    }

    private fun saveItem(item: DashboardItemJson) {
        // Does the same work as saveItems, for a single entry.
        AsyncTask.execute {
            val postItem = item.getItem()
            val attachments = item.post?.attachments
            dashboardDao.save(postItem)

            attachments?.forEach { attachment ->
                attachment.dashboard_id = postItem.id
                postAttachmentDao.save(attachment)
            }
        }
    }
}
