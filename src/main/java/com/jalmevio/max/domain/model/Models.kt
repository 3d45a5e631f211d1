/*
 * Plain data classes that Gson fills from server JSON and the screens read. Property names must
 * match the JSON keys. Gson can leave a non-null property null when its key is absent.
 */
package com.jalmevio.max.domain.model

import java.util.UUID

/**
 * A random UUID paired with the moment it was made, in epoch milliseconds.
 */
data class DeviceIdentity(val uuid: String, val createdAt: Long) {
    companion object {
        fun generateNew() = DeviceIdentity(UUID.randomUUID().toString(), System.currentTimeMillis())
    }
}

data class Category(val id: String, val name: String)

/**
 * categoryId points to a Category.id, and HomeScreen groups channels into rows by it.
 */
data class Channel(
    val id: String,
    val name: String,
    val categoryId: String,
    val logoUrl: String?,
    val active: Boolean,
    val isPremium: Boolean
)

data class Banner(val imageUrl: String, val title: String, val active: Boolean)

/** A match or a programme (kipindi) on a channel. */
data class ScheduleItem(val id: String, val channelId: String, val league: String, val title: String, val time: String)

data class StreamSession(val channelId: String, val streamUrl: String)

data class SupportLinks(val webPortal: String, val contact: String)

data class UserSubscription(val isActive: Boolean, val plan: String?, val expiresAt: String?)

data class AppConfig(val maintenance: Boolean, val banners: List<Banner>, val supportLinks: SupportLinks?)

data class ContentDiscovery(val categories: List<Category>, val channels: List<Channel>)
