/*
 * Contracts between the view models and the data layer. ContentRepository wraps each server call
 * in a Result, except registerDevice, which throws on refusal. DeviceRepository returns the
 * device's identity, creating one when none exists yet.
 */
package com.jalmevio.max.domain.repository

import com.jalmevio.max.data.api.dto.payment.PaymentStartResponse
import com.jalmevio.max.data.api.dto.payment.PaymentStatusResponse
import com.jalmevio.max.domain.model.AppConfig
import com.jalmevio.max.domain.model.ContentDiscovery
import com.jalmevio.max.domain.model.DeviceIdentity
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.domain.model.StreamSession
import com.jalmevio.max.domain.model.UserSubscription

interface ContentRepository {
    /** Throws when the server does not take the device. */
    suspend fun registerDevice(deviceId: String)
    /**
     * In ContentRepositoryImpl, a failure's exception message is either the server's "message" or
     * an "HTTP <code>" text.
     */
    suspend fun getConfig(): Result<AppConfig>
    suspend fun getContentDiscovery(): Result<ContentDiscovery>
    suspend fun getSchedules(): Result<List<ScheduleItem>>
    /**
     * Same item shape as getSchedules, but fetched from a separate list.
     */
    suspend fun getVipindi(): Result<List<ScheduleItem>>
    suspend fun getSubscriptionStatus(deviceId: String): Result<UserSubscription>
    /** A refusal's message is the server's reason, such as PREMIUM_REQUIRED or TRIAL_ENDED. */
    suspend fun getStreamSession(channelId: String, deviceId: String): Result<StreamSession>
    /**
     * The phone number is sent as given, with no formatting here.
     */
    suspend fun startPayment(deviceId: String, phone: String): Result<PaymentStartResponse>
    suspend fun getPaymentStatus(orderId: String): Result<PaymentStatusResponse>
}

interface DeviceRepository {
    suspend fun getOrCreateDeviceIdentity(): DeviceIdentity
}
