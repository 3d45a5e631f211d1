package com.jalmevio.max.domain.repository

import com.jalmevio.max.domain.model.AppConfig
import com.jalmevio.max.domain.model.ContentDiscovery
import com.jalmevio.max.domain.model.DeviceIdentity
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.domain.model.UserSubscription

interface ContentRepository {
    /** Throws when the server does not take the device. */
    suspend fun registerDevice(deviceId: String)
    suspend fun getConfig(): Result<AppConfig>
    suspend fun getContentDiscovery(): Result<ContentDiscovery>
    suspend fun getSchedules(): Result<List<ScheduleItem>>
    suspend fun getVipindi(): Result<List<ScheduleItem>>
    suspend fun getSubscriptionStatus(deviceId: String): Result<UserSubscription>
}

interface DeviceRepository {
    suspend fun getOrCreateDeviceIdentity(): DeviceIdentity
}
