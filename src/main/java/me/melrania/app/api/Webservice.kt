/*
 * Retrofit declarations of the server's endpoints; AppModule builds the implementation, and each
 * Call runs only when executed or enqueued.
 */
package me.melrania.app.api

import me.melrania.app.Attachment
import me.melrania.app.api.requests.ClaimRequest
import me.melrania.app.api.requests.PostRequest
import me.melrania.app.dashboard.DashboardItemJson
import me.melrania.app.dashboard.DashboardJson
import me.melrania.app.rewards.RewardsJson
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface Webservice {
    @GET("api/wall_entries")
    fun dashboard(@Query("page") page: Int): Call<DashboardJson>

    @GET("api/wall_entries/{id}")
    fun dashboardItem(@Path("id") id: Int): Call<DashboardItemJson>

    @POST("api/wall_entries")
    fun addPost(@Body request: PostRequest): Call<DashboardItemJson>

    @Multipart
    @POST("api/attachments")
    fun sendAttachment(
        @Part file: MultipartBody.Part,
        @Part objectType: MultipartBody.Part,
        @Part objectModelName: MultipartBody.Part
    ): Call<Attachment>

    @GET("api/rewards/{id}")
    fun reward(@Path("id") id: Int): Call<RewardsJson>

    /**
     * The claim reply has the same shape as the reward fetch, so RewardsJson serves both.
     */
    @POST("api/rewards/{id}/claims")
    fun addClaim(@Path("id") rewardId: Int, @Body request: ClaimRequest): Call<RewardsJson>
}
