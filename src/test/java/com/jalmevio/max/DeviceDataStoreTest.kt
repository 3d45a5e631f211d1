/*
 * Checks DeviceDataStore's saved flags and identity against a real store on Robolectric. It covers
 * the defaults before onboarding, that finishing onboarding also stores the preference, the
 * two-show rule for the player tutorial, and that the device identity stays the same across reads
 * until cleared.
 */
package com.jalmevio.max

import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.DeviceDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDataStoreTest {
    private val store = DeviceDataStore(ApplicationProvider.getApplicationContext())

    /**
     * JUnit builds a new instance for every test method, so the store is cleared before each test.
     */
    init { clearDeviceStore() }

    @Test
    fun onboardingPreferenceAndPromptFlags() = runBlocking {
        assertFalse(store.isOnboardingDone())
        // SPORTS is the preference before onboarding stores one.
        assertEquals("SPORTS", store.getContentPreference())
        store.setOnboardingDone("NEWS")
        assertTrue(store.isOnboardingDone())
        assertEquals("NEWS", store.getContentPreference())
        // The observed flow must emit the saved value too, not only the suspend getter.
        assertEquals("NEWS", store.observeContentPreference().first())
        assertFalse(store.hasShownNotificationPrompt())
        store.setNotificationPromptShown()
        assertTrue(store.hasShownNotificationPrompt())
    }

    @Test
    fun tutorialCountsAsDoneAfterTwoShows() = runBlocking {
        store.setPlayerTutorialDone()
        // One call is not enough: the tutorial counts as done only after the second.
        assertFalse(store.isPlayerTutorialDone())
        store.setPlayerTutorialDone()
        assertTrue(store.isPlayerTutorialDone())
    }

    @Test
    fun identityIsReusedUntilCleared() = runBlocking {
        val first = store.getOrCreateDeviceIdentity()
        assertEquals(first, store.getOrCreateDeviceIdentity())
        assertEquals(first, store.observeDeviceIdentity().first())
        store.clearDeviceIdentity()
        assertNull(store.observeDeviceIdentity().first())
        // After clearing, a new identity is created with a new uuid; the old one does not come
        // back.
        assertNotEquals(first.uuid, store.getOrCreateDeviceIdentity().uuid)
    }
}
