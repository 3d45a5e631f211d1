/*
 * Holds the home screen state and rebuilds it from device and content repositories, then derives
 * the visible channel list from that state. loadAll runs once at construction and again on
 * refresh. It resolves a device identity, registers it, fetches the content data and writes a
 * single HomeUiState. The small setters only copy values into the state. filteredChannels reads
 * the current snapshot each time it is called, so it reflects a setter only when called
 * afterwards.
 */
package com.jalmevio.max.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.domain.repository.ContentRepository
import com.jalmevio.max.domain.repository.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val deviceRepository: DeviceRepository,
    private val deviceDataStore: DeviceDataStore
) : ViewModel() {

    /**
     * This is the only writable copy of the state; uiState exposes it read-only to observers.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init { loadAll() }

    fun refresh() = loadAll(isRefresh = true)

    /**
     * isRefresh decides whether isRefreshing or isLoading is raised. The maintenance, success and
     * catch paths all clear both flags.
     */
    fun loadAll(isRefresh: Boolean = false) {
        viewModelScope.launch {
            if (isRefresh) _uiState.update { it.copy(isRefreshing = true, error = null) }
            else _uiState.update { it.copy(isLoading = true, error = null) }

            // The five content calls run one after another. A failed Result becomes null or an
            // empty list instead of throwing, so catch only sees exceptions thrown directly by the
            // calls.
            try {
                val identity = deviceRepository.getOrCreateDeviceIdentity()
                val deviceId = identity.uuid
                contentRepository.registerDevice(deviceId)

                val configResult = contentRepository.getConfig()
                val discoveryResult = contentRepository.getContentDiscovery()
                val schedulesResult = contentRepository.getSchedules()
                val vipindiResult = contentRepository.getVipindi()
                val subResult = contentRepository.getSubscriptionStatus(deviceId)

                val config = configResult.getOrNull()
                val discovery = discoveryResult.getOrNull()
                val schedules = schedulesResult.getOrDefault(emptyList())
                val vipindi = vipindiResult.getOrDefault(emptyList())
                val subStatus = subResult.getOrNull()

                // Check maintenance mode
                if (config?.maintenance == true) {
                    // A null config from a failed fetch does not count as maintenance. Returning
                    // early leaves the previous lists in place.
                    _uiState.update { it.copy(isLoading = false, isRefreshing = false, isMaintenance = true) }
                    return@launch
                }

                // The saved preference is read on every load, so it overwrites any value set in
                // memory by setContentPreference.
                val savedPreference = deviceDataStore.getContentPreference()

                // Only active channels and banners are kept. The error is set only when discovery
                // is null, so a failed config still shows content, just without banners or support
                // links.
                _uiState.update {
                    it.copy(
                        isLoading = false, isRefreshing = false, isMaintenance = false,
                        categories = discovery?.categories ?: emptyList(),
                        channels = discovery?.channels?.filter { ch -> ch.active } ?: emptyList(),
                        banners = config?.banners?.filter { b -> b.active } ?: emptyList(),
                        schedules = schedules,
                        vipindi = vipindi,
                        isSubscribed = subStatus?.isActive == true,
                        supportLinks = config?.supportLinks,
                        deviceId = deviceId,
                        subscription = subStatus,
                        contentPreference = savedPreference,
                        error = if (discovery == null) "Failed to load content" else null
                    )
                }
            } catch (e: Exception) {
                // Previous lists are kept; only the flags and the message change.
                _uiState.update { it.copy(isLoading = false, isRefreshing = false, error = e.message ?: "Unknown error") }
            }
        }
    }

    fun selectCategory(id: String) { _uiState.update { it.copy(selectedCategoryId = id) } }
    fun setSearchQuery(q: String) { _uiState.update { it.copy(searchQuery = q) } }
    /**
     * Toggling search in either direction clears the query.
     */
    fun toggleSearch() { _uiState.update { it.copy(showSearch = !it.showSearch, searchQuery = "") } }
    fun setChannelFilter(filter: ChannelFilter) { _uiState.update { it.copy(channelFilter = filter) } }
    fun setContentPreference(pref: String) { _uiState.update { it.copy(contentPreference = pref) } }

    fun filteredChannels(): List<Channel> {
        val ui = _uiState.value
        var chs = ui.channels

        if (ui.selectedCategoryId != "ALL") {
            // Specific category tab selected
            chs = chs.filter { it.categoryId == ui.selectedCategoryId }
        } else {
            // "ALL" tab: sort by user interest preference
            val priorityKeywords = when (ui.contentPreference) {
                "SPORTS" -> listOf("azam", "dstv sport", "sport", "michezo")
                "ENTERTAINMENT" -> listOf("tamthilia", "entertainment", "burudani", "movie", "filamu")
                "NEWS" -> listOf("habari", "news", "documentary", "makala")
                else -> emptyList()
            }
            // Sort categories by preference, then reorder channels
            val sortedCatIds = ui.categories.sortedBy { cat ->
                val name = cat.name.lowercase()
                // For example, with SPORTS and categories [News, Sport Live, Movies], Sport Live
                // matches "sport" and gets key 2. News gets 4+0=4 and Movies gets 4+2=6, giving
                // Sport Live, News, Movies. Any other preference has no keywords, so the original
                // order is kept.
                val idx = priorityKeywords.indexOfFirst { name.contains(it) }
                if (idx >= 0) idx else priorityKeywords.size + ui.categories.indexOf(cat)
            }.map { it.id }
            chs = chs.sortedBy { ch ->
                val idx = sortedCatIds.indexOf(ch.categoryId)
                // Channels whose category is not listed go last, in their earlier order.
                if (idx >= 0) idx else sortedCatIds.size + chs.indexOf(ch)
            }
        }

        // The search and premium filters apply after either branch.
        if (ui.searchQuery.isNotBlank()) chs = chs.filter { it.name.contains(ui.searchQuery, ignoreCase = true) }
        chs = when (ui.channelFilter) {
            ChannelFilter.FREE -> chs.filter { !it.isPremium }
            ChannelFilter.PREMIUM -> chs.filter { it.isPremium }
            ChannelFilter.ALL -> chs
        }
        return chs
    }
}
