package com.jalmevio.max.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The preferencesDataStore delegate yields one DataStore per file name, so every Context shares
 * "device_preferences".
 */
internal val Context.deviceDataStore: DataStore<Preferences> by preferencesDataStore(

    name = "device_preferences"

)
