/*
 * Collects a phone number and starts a payment through PaymentViewModel, then shows one message
 * for each PaymentFlowState. The view model runs the flow; this screen only calls pay(phone) and
 * reads the state back. Both the system back gesture and the arrow call onBack, which App uses to
 * leave payment.
 */
package com.jalmevio.max.presentation.screens.payment

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalmevio.max.presentation.theme.SokaMaxTextPrimary
import com.jalmevio.max.presentation.viewmodel.PaymentFlowState
import com.jalmevio.max.presentation.viewmodel.PaymentViewModel

@Composable
fun PaymentScreen(vm: PaymentViewModel, onBack: () -> Unit) {
    val state by vm.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed number across rotation and process recreation.
    var phone by rememberSaveable { mutableStateOf("") }
    // Takes the system back gesture, so back closes this screen through App's flag instead of
    // finishing the activity.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.spacedBy(12.dp)) {
        IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Rudi", tint = SokaMaxTextPrimary) }
        Text("Lipia Premium", color = SokaMaxTextPrimary, style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            phone, { phone = it }, Modifier.fillMaxWidth(), label = { Text("Namba ya simu") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        // Disabled while a request is being sent or a payment is awaiting confirmation. Idle,
        // Success, Failed and Timeout all allow a new attempt.
        Button({ vm.pay(phone) }, Modifier.fillMaxWidth(), state !is PaymentFlowState.Loading && state !is PaymentFlowState.Pending) {
            Text("Lipa")
        }
        // This when has no else, so it compiles only while it covers every PaymentFlowState. A new
        // state needs its own message here.
        val message = when (val s = state) {
            PaymentFlowState.Idle -> "Weka namba ya simu utakayolipia."
            PaymentFlowState.Loading -> "Inatuma ombi..."
            is PaymentFlowState.Pending -> "Thibitisha malipo kwenye simu yako. Oda: ${s.orderId}"
            PaymentFlowState.Success -> "Malipo yamekamilika. Karibu Premium!"
            is PaymentFlowState.Failed -> s.message
            PaymentFlowState.Timeout -> "Muda umeisha kabla malipo hayajathibitishwa."
        }
        Text(message, color = SokaMaxTextPrimary)
    }
}
