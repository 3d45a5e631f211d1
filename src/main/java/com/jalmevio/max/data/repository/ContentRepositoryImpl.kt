/*
 * Implements ContentRepository on a Retrofit client with a Gson converter, built once per
 * instance. Every endpoint goes through call, which turns thrown exceptions and non-success
 * replies into a failed Result. registerDevice alone rethrows that failure through getOrThrow
 * instead of returning it.
 */
package com.jalmevio.max.data.repository

import com.google.gson.JsonParser
import com.jalmevio.max.data.api.ApiService
import com.jalmevio.max.domain.repository.ContentRepository
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ContentRepositoryImpl(baseUrl: String) : ContentRepository {
    /**
     * Retrofit's builder throws if the base URL does not end in a slash.
     */
    private val api = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
        .create(ApiService::class.java)

    override suspend fun registerDevice(deviceId: String) {
        call { api.registerDevice(mapOf("deviceId" to deviceId)) }.getOrThrow()
    }

    override suspend fun getConfig() = call { api.getConfig() }
    override suspend fun getContentDiscovery() = call { api.getContentDiscovery() }
    override suspend fun getSchedules() = call { api.getSchedules() }
    override suspend fun getVipindi() = call { api.getVipindi() }
    override suspend fun getSubscriptionStatus(deviceId: String) = call { api.getSubscriptionStatus(deviceId) }
    override suspend fun getStreamSession(channelId: String, deviceId: String) =
        call { api.getStreamSession(channelId, deviceId) }
    override suspend fun startPayment(deviceId: String, phone: String) =
        call { api.startPayment(mapOf("deviceId" to deviceId, "phone" to phone)) }
    override suspend fun getPaymentStatus(orderId: String) = call { api.getPaymentStatus(orderId) }

    /** The body of a success; else a failure whose message is the server's, or the HTTP status. */
    private suspend fun <T> call(request: suspend () -> Response<T>): Result<T> = runCatching {
        // runCatching wraps exceptions thrown by the network request as well as the one raised
        // below.
        val response = request()
        // A non-2xx reply has a null body, so the error body is read. Its JSON "message" is used
        // when present; otherwise the text is, for example, "HTTP 404". An error body that is not
        // a JSON object makes the parser throw, and that also comes back as a failure.
        response.body() ?: throw IOException(
            response.errorBody()?.string()?.let { JsonParser.parseString(it).asJsonObject["message"]?.asString }
                ?: "HTTP ${response.code()}"
        )
    }
}
