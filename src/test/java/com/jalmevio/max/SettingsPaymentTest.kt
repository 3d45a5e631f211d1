/*
 * Checks the settings tab for a free account, then a full payment through the UI against the stub.
 * It then drives PaymentViewModel directly for a server-side failure and a timeout. awaitMain
 * advances the main looper one second per round, so the payment's 3 s polls pass in looper time
 * instead of real time.
 */
package com.jalmevio.max

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.data.repository.ContentRepositoryImpl
import com.jalmevio.max.presentation.viewmodel.PaymentFlowState
import com.jalmevio.max.presentation.viewmodel.PaymentViewModel
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsPaymentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val store = DeviceDataStore(ApplicationProvider.getApplicationContext())

    init {
        clearDeviceStore()
        stub
        runBlocking { store.setOnboardingDone("SPORTS") }
    }

    @Test
    fun settingsShowsTheFreeAccountThenPremiumOnceTheOrderIsPaid() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.awaitText("Azam Sports 1")
        compose.onNodeWithText("Mipangilio").performClick()
        val deviceId = runBlocking { store.getOrCreateDeviceIdentity().uuid }
        // The banner, the device id, the version name and both support links must all be on
        // screen.
        for (text in listOf("Jiunge na Premium", deviceId, "1.0", "http://localhost:8787/portal", "tel:+255700000000")) {
            compose.onNodeWithText(text).assertExists()
        }
        compose.onNodeWithText("Jiunge Sasa").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("0712345678")
        compose.onNodeWithText("Lipa").performClick()
        lateinit var payment: PaymentViewModel
        // Looks up the payment screen's view model from the activity under its default key, to
        // read its state.
        scenario.onActivity { payment = ViewModelProvider(it)[PaymentViewModel::class.java] }
        awaitMain { payment.state.value is PaymentFlowState.Pending }
        val orderId = (payment.state.value as PaymentFlowState.Pending).orderId
        compose.onNodeWithText("Thibitisha malipo kwenye simu yako. Oda: $orderId").assertExists()
        // The stub marks the order paid, so the next poll sees isPremium and moves to Success.
        stub.markPaid(orderId)
        awaitMain { payment.state.value == PaymentFlowState.Success }
        compose.onNodeWithContentDescription("Rudi").performClick()
        // Back in settings, the expiry date 30 days from today shows, and the join banner is gone.
        compose.awaitText(LocalDate.now().plusDays(30).toString())
        compose.onNodeWithText("Jiunge na Premium").assertDoesNotExist()
    }

    @Test
    fun anEmptyNumberFailsWithTheServersMessageAndAnUnpaidOrderTimesOut() {
        // Built directly with an onSuccess that does nothing, so no activity is involved.
        val payment = PaymentViewModel(ContentRepositoryImpl("http://localhost:8787/"), "device-1") {}
        payment.pay("")
        awaitMain { payment.state.value is PaymentFlowState.Failed }
        // The server's own message about the missing number reaches Failed unchanged.
        assertEquals("Namba ya simu inahitajika", (payment.state.value as PaymentFlowState.Failed).message)
        payment.pay("0712345678")
        // The unpaid order runs all 20 polls, 60 s of looper time. awaitMain covers that in about
        // 60 rounds, inside its 10 s real-time limit.
        awaitMain { payment.state.value == PaymentFlowState.Timeout }
    }
}
