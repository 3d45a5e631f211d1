/*
 * Declares the server endpoints that Retrofit turns into suspend calls. Each returns the raw
 * Response, so the caller reads status and error body itself. Paths are relative to the base URL
 * set in ContentRepositoryImpl, and the two POSTs send a string map that Gson writes as a JSON
 * object.
 */
package com.jalmevio.max.data.api

import com.jalmevio.max.data.api.dto.payment.PaymentStartResponse
import com.jalmevio.max.data.api.dto.payment.PaymentStatusResponse
import com.jalmevio.max.domain.model.AppConfig
import com.jalmevio.max.domain.model.ContentDiscovery
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.domain.model.StreamSession
import com.jalmevio.max.domain.model.UserSubscription
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's server. A refusal answers a JSON body whose "message" says why. */
interface ApiService {
    /**
     * The body carries the device id under "deviceId". A Unit response means only success or
     * failure matters.
     */
    @POST("devices")
    suspend fun registerDevice(@Body body: Map<String, String>): Response<Unit>

    @GET("config")
    suspend fun getConfig(): Response<AppConfig>

    @GET("content")
    suspend fun getContentDiscovery(): Response<ContentDiscovery>

    @GET("schedules")
    suspend fun getSchedules(): Response<List<ScheduleItem>>

    @GET("vipindi")
    suspend fun getVipindi(): Response<List<ScheduleItem>>

    /**
     * The device id is a path segment, which Retrofit URL-encodes.
     */
    @GET("subscription/{deviceId}")
    suspend fun getSubscriptionStatus(@Path("deviceId") deviceId: String): Response<UserSubscription>

    /**
     * The channel id goes in the path and the device id in the query string.
     */
    @GET("stream/{channelId}")
    suspend fun getStreamSession(@Path("channelId") channelId: String, @Query("deviceId") deviceId: String): Response<StreamSession>

    @POST("payments")
    suspend fun startPayment(@Body body: Map<String, String>): Response<PaymentStartResponse>

    @GET("payments/{orderId}")
    suspend fun getPaymentStatus(@Path("orderId") orderId: String): Response<PaymentStatusResponse>
}
