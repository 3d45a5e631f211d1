/*
 * Closed set of player screen states; Ready wraps a StreamSession, Error a message, TrialEnded a
 * channel name, while Loading and PremiumRequired carry no data.
 */
package com.jalmevio.max.presentation.viewmodel

import com.jalmevio.max.domain.model.StreamSession

sealed class PlayerUiState {
    object Loading : PlayerUiState()
    data class Ready(val session: StreamSession) : PlayerUiState()
    data class Error(val message: String) : PlayerUiState()
    object PremiumRequired : PlayerUiState()
    data class TrialEnded(val channelName: String) : PlayerUiState()
}
