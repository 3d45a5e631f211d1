/*
 * Persists the onboarding, content-preference, notification-prompt and tutorial flags, plus a
 * device identity, in one Preferences DataStore, and implements DeviceRepository over it. Each
 * suspend getter reads a single snapshot through data.first(). The observe functions map the live
 * data Flow, so they emit again after every write. Writes go through edit, which applies each
 * block's changes together. getOrCreateDeviceIdentity creates the identity on first use, and
 * clearDeviceIdentity removes it so the next call generates a new one.
 */
package com.jalmevio.max.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jalmevio.max.domain.model.DeviceIdentity
import com.jalmevio.max.domain.repository.DeviceRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Preferences DataStore holding device-level settings and identity.
 *
 * The preferencesDataStore delegate yields one DataStore per file name, so every Context shares
 * "device_preferences".
 */
internal val Context.deviceDataStore: DataStore<Preferences> by preferencesDataStore(

    name = "device_preferences"

)

class DeviceDataStore(private val context: Context) : DeviceRepository {

    // Flags are stored as the string "true" rather than under a Boolean key, and a missing key
    // reads as false.
    suspend fun isOnboardingDone() =
        context.deviceDataStore.data.first()[ONBOARDING_DONE_KEY] == "true"

    // Marks onboarding complete and records the chosen content preference in the same edit, so
    // neither is saved without the other.
    suspend fun setOnboardingDone(contentPref: String) {
        context.deviceDataStore.edit {
            it[ONBOARDING_DONE_KEY] = "true"
            it[CONTENT_PREF_KEY] = contentPref
        }
    }

    /** Returns true once the player tutorial has been shown at least twice. */
    suspend fun isPlayerTutorialDone(): Boolean {
        val count = context.deviceDataStore.data.first()[PLAYER_TUTORIAL_SHOW_COUNT_KEY] ?: 0
        // The count starts at 0 when unset; after two calls to setPlayerTutorialDone it reaches 2,
        // and this returns true.
        return count >= 2
    }

    /** Increments the player tutorial show count. */
    suspend fun setPlayerTutorialDone() {
        context.deviceDataStore.edit {
            // Reading and writing inside edit bases the increment on the latest stored value.
            val current = it[PLAYER_TUTORIAL_SHOW_COUNT_KEY] ?: 0
            it[PLAYER_TUTORIAL_SHOW_COUNT_KEY] = current + 1
        }
    }

    // Falls back to "SPORTS" until setOnboardingDone stores a preference, the same default that
    // observeContentPreference uses.
    suspend fun getContentPreference(): String =
        context.deviceDataStore.data.first()[CONTENT_PREF_KEY] ?: "SPORTS"

    suspend fun hasShownNotificationPrompt(): Boolean =
        context.deviceDataStore.data.first()[NOTIFICATION_PROMPT_SHOWN_KEY] == "true"

    suspend fun setNotificationPromptShown() {
        context.deviceDataStore.edit {
            it[NOTIFICATION_PROMPT_SHOWN_KEY] = "true"
        }
    }

    fun observeContentPreference(): Flow<String> =
        context.deviceDataStore.data.map { it[CONTENT_PREF_KEY] ?: "SPORTS" }

    override suspend fun getOrCreateDeviceIdentity(): DeviceIdentity {
        val prefs = context.deviceDataStore.data.first()
        val existingUuid = prefs[DEVICE_UUID_KEY]
        val existingCreatedAt = prefs[DEVICE_CREATED_AT_KEY]
        // Both keys must be present; if only one is stored, a freshly generated identity
        // overwrites the pair.
        if (existingUuid != null && existingCreatedAt != null) {
            return DeviceIdentity(existingUuid, existingCreatedAt)
        }
        val identity = DeviceIdentity.generateNew()
        context.deviceDataStore.edit {
            it[DEVICE_UUID_KEY] = identity.uuid
            it[DEVICE_CREATED_AT_KEY] = identity.createdAt
        }
        return identity
    }

    fun observeDeviceIdentity(): Flow<DeviceIdentity?> =
        context.deviceDataStore.data.map { prefs ->
            val uuid = prefs[DEVICE_UUID_KEY]
            val createdAt = prefs[DEVICE_CREATED_AT_KEY]
            // Emits null while either key is missing, for example after clearDeviceIdentity.
            if (uuid != null && createdAt != null) DeviceIdentity(uuid, createdAt) else null
        }

    suspend fun clearDeviceIdentity() {
        context.deviceDataStore.edit {
            it.remove(DEVICE_UUID_KEY)
            it.remove(DEVICE_CREATED_AT_KEY)
        }
    }

    companion object {
        private val DEVICE_UUID_KEY = stringPreferencesKey("device_uuid")
        private val DEVICE_CREATED_AT_KEY = longPreferencesKey("device_created_at")

        /**
         * These four keys are public, while the two identity keys stay private to this class.
         */
        val ONBOARDING_DONE_KEY = stringPreferencesKey("onboarding_done")
        val CONTENT_PREF_KEY = stringPreferencesKey("content_preference")
        val NOTIFICATION_PROMPT_SHOWN_KEY = stringPreferencesKey("notification_prompt_shown")
        val PLAYER_TUTORIAL_SHOW_COUNT_KEY = intPreferencesKey("player_tutorial_show_count")
    }
}
