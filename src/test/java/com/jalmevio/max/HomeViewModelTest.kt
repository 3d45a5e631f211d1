package com.jalmevio.max

import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.domain.model.AppConfig
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.domain.model.ContentDiscovery
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.domain.model.UserSubscription
import com.jalmevio.max.domain.repository.ContentRepository
import com.jalmevio.max.presentation.viewmodel.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val categories = listOf(Category("h", "Habari"), Category("m", "Michezo"), Category("b", "Burudani"), Category("a", "Azam Sport"))
    private val channels = categories.map { Channel("${it.id}1", it.name, it.id, null, true, false) }

    private val repository = object : ContentRepository {
        override suspend fun registerDevice(deviceId: String) {}
        override suspend fun getConfig() = Result.failure<AppConfig>(Exception("no config"))
        override suspend fun getContentDiscovery() = Result.success(ContentDiscovery(categories, channels))
        override suspend fun getSchedules() = Result.success(emptyList<ScheduleItem>())
        override suspend fun getVipindi() = getSchedules()
        override suspend fun getSubscriptionStatus(deviceId: String) = Result.failure<UserSubscription>(Exception("none"))
    }

    @Test
    fun allTabOrdersChannelsByThePreferencesKeywords() {
        clearDeviceStore()
        val store = DeviceDataStore(ApplicationProvider.getApplicationContext())
        val vm = HomeViewModel(repository, store, store)
        awaitMain { vm.uiState.value.channels.isNotEmpty() }
        // "azam" is the first SPORTS keyword and "michezo" the fourth; the rest keep their order.
        assertEquals(listOf("a1", "m1", "h1", "b1"), vm.filteredChannels().map { it.id })
        vm.setContentPreference("UNKNOWN")
        assertEquals(listOf("h1", "m1", "b1", "a1"), vm.filteredChannels().map { it.id })
    }
}
