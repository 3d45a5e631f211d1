/*
 * Lays out the settings screen as one vertically scrollable column of sections, built from the
 * values passed to the constructor. Each section is wrapped in a StaggeredItem that reads the same
 * visible state. The delayMs values rise from 80 to 480 in the order the sections appear. Premium
 * status is passed down to every section, and subscription details are added only for premium
 * users who have a subscription.
 */
package com.jalmevio.max.presentation.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalmevio.max.domain.model.SupportLinks
import com.jalmevio.max.domain.model.UserSubscription

// ===========================================================================
//  SCREEN
// ===========================================================================

internal class SettingsScreenBoxContent(
    val isPremium: Boolean,
    val subscription: UserSubscription?,
    val visible: MutableState<Boolean>,
    val onSubscribeClick: () -> Unit,
    val deviceUuid: String,
    val context: Context,
    val supportLinks: SupportLinks,
    val appVersion: String
) {
    /**
     * Declared as an operator extension on BoxScope inside this class, so it can only be called
     * where both a BoxScope and this instance are receivers.
     */
    @Composable
    operator fun BoxScope.invoke() {
        // spacedBy(0.dp) adds no gap between children, so the Spacer calls below set all of the
        // vertical spacing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // ── Premium banner
            StaggeredItem(visible = visible.value, delayMs = 80) {
                PremiumBanner(isPremium, subscription, onSubscribeClick)
            }

            // ── Subscription details (if premium)
            if (isPremium && subscription != null) {
                // Both checks are needed because subscription is nullable. A premium flag with a
                // null subscription skips this block and its 200 delay slot.
                StaggeredItem(visible = visible.value, delayMs = 200) {
                    SubscriptionDetails(sub = subscription)
                }
            }

            Spacer(Modifier.height(16.dp))

            // ── Account + Web Portal + Contact
            StaggeredItem(visible = visible.value, delayMs = 280) {
                AccountSection(isPremium = isPremium)
            }
            StaggeredItem(visible = visible.value, delayMs = 340) {
                SettingsLinksSection(
                    isPremium = isPremium,
                    deviceUuid = deviceUuid,
                    context = context,
                    supportLinks = supportLinks,
                    appVersion = appVersion
                )
            }

            Spacer(Modifier.height(8.dp))

            // ── Preferences
            StaggeredItem(visible = visible.value, delayMs = 420) {
                PreferencesSection(isPremium = isPremium)
            }

            // ── App info
            StaggeredItem(visible = visible.value, delayMs = 480) {
                SettingsGroup(
                    isPremium = isPremium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                ) {
                    // isFirst = true is set only on this version row, the first child of the
                    // group.
                    AppInfoRow(isPremium, "Toleo la App",    appVersion, isFirst = true)
                    // The status text and its colour both switch on isPremium: PremGold for
                    // premium, FreeCyan otherwise.
                    AppInfoRow(isPremium, "Hali ya Akaunti", if (isPremium) "✶ Premium" else "Bure",
                        if (isPremium) PremGold else FreeCyan)
                }
            }

            // Adds 48 dp of empty space below the last group, inside the scrolling area.
            Spacer(Modifier.height(48.dp))
        }
    }

}
