/*
 * Runs a mobile-money payment for one device. pay starts the order through the repository, then
 * polls its status at a fixed interval and publishes each stage in state. Screens watch state, and
 * onSuccess lets the owner react once the order turns premium.
 */
package com.jalmevio.max.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmevio.max.domain.repository.ContentRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * deviceId is fixed per instance. onSuccess runs at most once per pay call, inside viewModelScope
 * on its main dispatcher.
 */
class PaymentViewModel(
    private val contentRepository: ContentRepository,
    private val deviceId: String,
    private val onSuccess: () -> Unit
) : ViewModel() {

    private val _state = MutableStateFlow<PaymentFlowState>(PaymentFlowState.Idle)
    val state: StateFlow<PaymentFlowState> = _state.asStateFlow()

    /** Starts a mobile-money payment, then polls its status until it is paid, fails or times out. */
    fun pay(phone: String) {
        viewModelScope.launch {
            _state.value = PaymentFlowState.Loading
            // A failed start ends the flow with the error's message, or a fixed fallback text when
            // there is none. The server's own text passes through, as SettingsPaymentTest checks
            // for an empty phone number.
            val start = contentRepository.startPayment(deviceId, phone).getOrElse {
                _state.value = PaymentFlowState.Failed(it.message ?: "Malipo hayakuanza")
                return@launch
            }
            _state.value = PaymentFlowState.Pending(start.order_id)
            // At most 20 rounds of 3 s each, so an order gets about 60 s after it starts before
            // Timeout.
            repeat(MAX_POLLS) {
                delay(POLL_INTERVAL_MS)
                // A failed status request uses up a round but leaves state at Pending;
                // return@repeat moves on to the next round.
                val status = contentRepository.getPaymentStatus(start.order_id).getOrNull() ?: return@repeat
                // isPremium is checked before the FAILED status, so a paid flag wins if both
                // arrive in the same response.
                if (status.isPremium) {
                    _state.value = PaymentFlowState.Success
                    onSuccess()
                    return@launch
                }
                if (status.status == "FAILED") {
                    _state.value = PaymentFlowState.Failed("Malipo hayakufanikiwa")
                    return@launch
                }
            }
            // Reached only when every round passes without premium or a FAILED status.
            _state.value = PaymentFlowState.Timeout
        }
    }

    companion object {
        const val MAX_POLLS = 20
        const val POLL_INTERVAL_MS = 3_000L
    }
}
