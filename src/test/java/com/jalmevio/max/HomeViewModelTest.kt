/*
 * Drives HomeViewModel against the stub server: a full load, the maintenance and failure paths,
 * refresh, and the preference-based channel order on the All tab. Each test builds its view model
 * through load, which waits on the main looper until loading ends, so the assertions read a
 * settled state.
 */
package com.jalmevio.max

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonPrimitive
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.data.repository.ContentRepositoryImpl
import com.jalmevio.max.presentation.viewmodel.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val store = DeviceDataStore(ApplicationProvider.getApplicationContext())

    init { clearDeviceStore() }

    /**
     * The address defaults to the stub server; one test passes another to reach a port where
     * nothing answers.
     */
    private fun load(baseUrl: String = "http://localhost:8787/"): HomeViewModel {
        // Reading stub creates the shared server before the view model makes its first request.
        stub
        // The same store object is passed twice to the constructor.
        val vm = HomeViewModel(ContentRepositoryImpl(baseUrl), store, store)
        // Repository calls finish off the main thread, so this runs the looper until isLoading
        // turns false.
        awaitMain { !vm.uiState.value.isLoading }
        return vm
    }

    @Test
    fun loadAllFillsTheStateFromTheServer() {
        runBlocking { store.setOnboardingDone("NEWS") }
        val ui = load().uiState.value
        assertEquals(listOf("Habari", "Michezo", "Burudani", "Azam Sports"), ui.categories.map { it.name })
        assertEquals(listOf("tbc", "arena", "kickoff", "bongo", "azam1"), ui.channels.map { it.id })
        assertEquals(listOf("Ligi Kuu Live", "Tamthilia Mpya"), ui.banners.map { it.title })
        assertEquals(listOf("m1", "m2", "v1"), (ui.schedules + ui.vipindi).map { it.id })
        // The state's device id is the stored identity's uuid, and the server has seen that id.
        assertEquals(runBlocking { store.getOrCreateDeviceIdentity().uuid }, ui.deviceId)
        assertTrue(ui.deviceId in stub.devices)
        assertFalse(ui.isSubscribed)
        // The preference saved before the load is the one the state reports.
        assertEquals("NEWS", ui.contentPreference)
        assertEquals(null, ui.error)
    }

    @Test
    fun failuresShowAsMaintenanceOrError() {
        val config = stub.data["config"].asJsonObject
        config.add("maintenance", JsonPrimitive(true))
        // The finally restores the flag even when the assertion fails, so later loads see the
        // server out of maintenance.
        val vm = try { load().also { assertTrue(it.uiState.value.isMaintenance) } } finally { config.add("maintenance", JsonPrimitive(false)) }
        // Once the flag is back, a refresh must clear isMaintenance.
        vm.refresh()
        awaitMain { !vm.uiState.value.isRefreshing }
        assertFalse(vm.uiState.value.isMaintenance)

        // Without the content entry, the state gets an error, but banners and schedules still
        // arrive, two of each. So those lists do not depend on that entry.
        val content = stub.data.remove("content")
        try {
            val ui = load().uiState.value
            assertEquals("Failed to load content", ui.error)
            assertEquals(2, ui.banners.size)
            assertEquals(2, ui.schedules.size)
        } finally { stub.data.add("content", content) }

        // Nothing answers on port 1, so the load fails outright. It must still end with an error
        // set and isLoading false.
        val down = load("http://localhost:1/").uiState.value
        assertNotNull(down.error)
        assertFalse(down.isLoading)
    }

    @Test
    fun refreshKeepsTheContent() {
        val vm = load()
        vm.refresh()
        awaitMain { !vm.uiState.value.isRefreshing }
        // The five channels from the first load are still there after the refresh.
        assertEquals(5, vm.uiState.value.channels.size)
    }

    @Test
    fun allTabOrdersChannelsByThePreferencesKeywords() {
        val vm = load()
        // "azam" is the first SPORTS keyword and "michezo" the fourth; the rest keep their order.
        assertEquals(listOf("azam1", "arena", "kickoff", "tbc", "bongo"), vm.filteredChannels().map { it.id })
        // With a preference that matches no keywords, the expected order is the server's, the same
        // list loadAll checks.
        vm.setContentPreference("UNKNOWN")
        assertEquals(listOf("tbc", "arena", "kickoff", "bongo", "azam1"), vm.filteredChannels().map { it.id })
    }
}
