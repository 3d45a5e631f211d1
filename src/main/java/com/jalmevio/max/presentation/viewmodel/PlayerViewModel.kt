/*
 * Loads the stream session for one channel and device and exposes it as PlayerUiState. load can be
 * called again, as the player's retry does in PlayerTest, and each call starts over from Loading.
 */
package com.jalmevio.max.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.domain.repository.ContentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The channel and device are fixed at construction, so each instance serves one channel.
 * PlayerTest finds it in the activity's ViewModelProvider under the channel id.
 */
class PlayerViewModel(
    private val contentRepository: ContentRepository,
    private val channel: Channel,
    private val deviceId: String
) : ViewModel() {

    private val _uiState = MutableStateFlow<PlayerUiState>(PlayerUiState.Loading)
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /** Asks the server for a stream session; its refusal reasons map to their states. */
    fun load() {
        viewModelScope.launch {
            // Resetting to Loading first lets a retry show the loading state instead of the last
            // error.
            _uiState.value = PlayerUiState.Loading
            _uiState.value = contentRepository.getStreamSession(channel.id, deviceId).fold(
                onSuccess = { PlayerUiState.Ready(it) },
                onFailure = {
                    when (it.message) {
                        "PREMIUM_REQUIRED" -> PlayerUiState.PremiumRequired
                        "TRIAL_ENDED" -> PlayerUiState.TrialEnded(channel.name)
                        else -> PlayerUiState.Error(it.message ?: "Imeshindwa kufungua chaneli")
                    }
                }
            )
        }
    }
}
