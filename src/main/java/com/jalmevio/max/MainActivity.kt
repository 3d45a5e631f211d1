/*
 * Runs the whole app in one activity. onCreate starts OneSignal with consent required, then builds
 * one DeviceDataStore, one ContentRepositoryImpl and an activity-scoped HomeViewModel, and hands
 * all three to App. App picks a single screen from its own Compose state in a fixed priority:
 * onboarding, then payment, then player, then the tabbed shell. Every view model uses the same
 * repository. The player and payment screens change what App shows only through callbacks that set
 * or clear the channel and paying flags. The notification permission is asked for only after
 * onboarding, and only while the store's prompt flag is unset.
 */
package com.jalmevio.max

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.data.notification.NotificationManager
import com.jalmevio.max.data.repository.ContentRepositoryImpl
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.domain.repository.ContentRepository
import com.jalmevio.max.presentation.screens.home.HomeScreen
import com.jalmevio.max.presentation.screens.payment.PaymentScreen
import com.jalmevio.max.presentation.screens.player.PlayerScreen
import com.jalmevio.max.presentation.screens.schedule.ScheduleScreen
import com.jalmevio.max.presentation.screens.settings.SettingsScreen
import com.jalmevio.max.presentation.theme.SokaMaxTheme
import com.jalmevio.max.presentation.viewmodel.HomeViewModel
import com.jalmevio.max.presentation.viewmodel.PaymentViewModel
import com.jalmevio.max.presentation.viewmodel.PlayerViewModel
import com.onesignal.OneSignal
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Lazy, because applicationContext cannot be used while the activity is still being
     * constructed; the first use is in onCreate.
     */
    private val notificationManager by lazy { NotificationManager(applicationContext) }

    // A granted permission lifts the consent, as NotificationManager does when it is already granted.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) OneSignal.consentRequired = false
    }

    /**
     * OneSignal is set up before any UI, in consent-required mode, so the SDK waits until the
     * permission callback above lifts consent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationManager.initializeOneSignalWithConsentRequired()
        val store = DeviceDataStore(applicationContext)
        // Both are created on every onCreate. The view models below capture whichever instances
        // exist when their factories run.
        val repository = ContentRepositoryImpl(getString(R.string.api_base_url))
        // viewModels keeps the same HomeViewModel across configuration changes. The factory runs
        // only when none exists, so after a rotation the view model keeps the repository from the
        // earlier onCreate.
        val home by viewModels<HomeViewModel> {
            viewModelFactory { initializer { HomeViewModel(repository, store, store) } }
        }
        setContent {
            SokaMaxTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // The trailing lambda becomes App's askForNotifications, called once
                    // onboarding finishes.
                    App(home, store, repository) {
                        notificationManager.requestNotificationPermissionAfterOnboarding(permissionLauncher)
                    }
                }
            }
        }
    }
}

/**
 * List position is the tab index that App's when(tab) reads: 0 is home, 1 is schedule and any
 * other index is settings.
 */
private val TABS = listOf("Nyumbani" to Icons.Filled.Home, "Ratiba" to Icons.Filled.DateRange, "Mipangilio" to Icons.Filled.Settings)

/**
 * The when below is a priority chain. While onboarded is still null, nothing is drawn. If it is
 * false, onboarding shows. Otherwise paying beats an open channel, and an open channel beats the
 * tabs.
 */
@Composable
private fun App(home: HomeViewModel, store: DeviceDataStore, repository: ContentRepository, askForNotifications: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Null means the stored flag has not been read yet, so a returning user never sees onboarding
    // flash before the store answers.
    var onboarded by remember { mutableStateOf<Boolean?>(null) }
    var tab by remember { mutableIntStateOf(0) }
    var channel by remember { mutableStateOf<Channel?>(null) }
    var paying by remember { mutableStateOf(false) }
    // The device id in this state feeds the payment and player view models. The schedule and
    // settings tabs read the same state.
    val ui by home.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { onboarded = store.isOnboardingDone() }
    // Copied to a local val because a delegated var cannot be smart-cast to non-null in the branch
    // below.
    val open = channel
    when {
        onboarded == false -> Onboarding { preference ->
            scope.launch {
                store.setOnboardingDone(preference)
                home.setContentPreference(preference)
                onboarded = true
                // The flag is set before asking, so the permission request is made at most once
                // even if the dialog is dismissed.
                if (!store.hasShownNotificationPrompt()) {
                    store.setNotificationPromptShown()
                    askForNotifications()
                }
            }
        }
        // viewModel without a key returns the activity's single PaymentViewModel, so later visits
        // reuse it and its state. It receives home::refresh as a callback, and back clears paying.
        paying -> PaymentScreen(viewModel { PaymentViewModel(repository, ui.deviceId, home::refresh) }) { paying = false }
        // Keyed by channel id, so each channel gets its own PlayerViewModel, and reopening a
        // channel reuses that channel's view model.
        open != null -> PlayerScreen(
            viewModel(key = open.id) { PlayerViewModel(repository, open, ui.deviceId) }, store, { channel = null }
        ) {
            // The channel is cleared first because paying outranks an open channel. Without this,
            // closing payment would fall back to the player.
            channel = null
            paying = true
        }
        onboarded == true -> Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            bottomBar = {
                NavigationBar {
                    TABS.forEachIndexed { index, (label, icon) ->
                        NavigationBarItem(tab == index, { tab = index }, { Icon(icon, null) }, label = { Text(label) })
                    }
                }
            }
        ) { padding ->
            Box(Modifier.padding(padding)) {
                when (tab) {
                    0 -> HomeScreen(home) { channel = it }
                    // Schedule items carry only a channel id, which is looked up among the loaded
                    // channels. An unknown id leaves channel null, so nothing opens.
                    1 -> ScheduleScreen(ui.schedules, ui.vipindi) { id -> channel = ui.channels.find { it.id == id } }
                    else -> SettingsScreen(ui) { paying = true }
                }
            }
        }
    }
}

/**
 * In each pair the first value is the preference code that is stored and sent to HomeViewModel,
 * and the second is the button label.
 */
@Composable
private fun Onboarding(onChoose: (String) -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        Text("Karibu! Unapenda kutazama nini zaidi?", style = MaterialTheme.typography.headlineSmall)
        listOf("SPORTS" to "Michezo", "ENTERTAINMENT" to "Burudani", "NEWS" to "Habari").forEach { (preference, label) ->
            Button({ onChoose(preference) }, Modifier.fillMaxWidth()) { Text(label) }
        }
    }
}
