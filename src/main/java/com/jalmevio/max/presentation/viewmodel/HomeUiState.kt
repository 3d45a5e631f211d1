/*
 * One immutable snapshot of what the home, schedule and settings screens show. Per the tests,
 * HomeViewModel fills it from the server and the device store. The defaults describe a screen with
 * no data yet: empty lists, no error, not loading and not subscribed.
 */
package com.jalmevio.max.presentation.viewmodel

import com.jalmevio.max.domain.model.Banner
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.domain.model.SupportLinks
import com.jalmevio.max.domain.model.UserSubscription

data class HomeUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isMaintenance: Boolean = false,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val schedules: List<ScheduleItem> = emptyList(),
    val vipindi: List<ScheduleItem> = emptyList(),
    val isSubscribed: Boolean = false,
    val supportLinks: SupportLinks? = null,
    val deviceId: String = "",
    val subscription: UserSubscription? = null,
    val contentPreference: String = "SPORTS",
    val selectedCategoryId: String = "ALL",
    val searchQuery: String = "",
    val showSearch: Boolean = false,
    val channelFilter: ChannelFilter = ChannelFilter.ALL
)

/**
 * The three choices of the free/premium channel filter; HomeUiState starts at ALL.
 */
enum class ChannelFilter { ALL, FREE, PREMIUM }
