/*
 * Builds the settings tab. SettingsScreen takes the subscription, device id, support links and
 * version out of the home state and hands them to the content inside a Box. Each section draws its
 * rows inside a bordered group. The premium flag drives the styling throughout: group border,
 * divider tint and heading colour switch between gold and the plain or cyan colours. The entrance
 * is driven by a visible flag that turns from false to true once after the first composition, and
 * StaggeredItem animates content in when such a flag turns true.
 */
package com.jalmevio.max.presentation.screens.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalmevio.max.domain.model.SupportLinks
import com.jalmevio.max.domain.model.UserSubscription
import com.jalmevio.max.presentation.theme.SokaMaxBorder
import com.jalmevio.max.presentation.theme.SokaMaxCard
import com.jalmevio.max.presentation.theme.SokaMaxCyan
import com.jalmevio.max.presentation.theme.SokaMaxGold
import com.jalmevio.max.presentation.theme.SokaMaxTextPrimary
import com.jalmevio.max.presentation.theme.SokaMaxTextSecondary
import com.jalmevio.max.presentation.viewmodel.HomeUiState

/** The account, links and app info, fed from the home state; the sections animate in when it shows. */
@Composable
fun SettingsScreen(ui: HomeUiState, onSubscribeClick: () -> Unit) {
    val context = LocalContext.current
    // Starts false and is set true by the effect after the first composition. AnimatedVisibility
    // only plays its enter transition on a change, so starting at true would show the sections
    // without animating.
    val visible = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { visible.value = true }
    // Read once and remembered across recompositions; a null versionName becomes an empty string.
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty() }
    // A null supportLinks still gives the sections a SupportLinks value, so they need no null
    // handling.
    val links = ui.supportLinks ?: SupportLinks("", "")
    Box(Modifier.fillMaxSize()) {
        with(SettingsScreenBoxContent(ui.isSubscribed, ui.subscription, visible, onSubscribeClick, ui.deviceId, context, links, version)) {
            invoke()
        }
    }
}

/**
 * Premium styling uses this gold. FreeCyan only colours the banner heading for free users.
 */
val PremGold = SokaMaxGold
val FreeCyan = SokaMaxCyan

/** Fades and slides its content in delayMs after visible turns true. */
@Composable
internal fun StaggeredItem(visible: Boolean, delayMs: Int, content: @Composable () -> Unit) {
    // Fade and slide share the same 300 ms tween and delay, so they run together. The slide starts
    // a quarter of the content height below its place, e.g. 48 px down for a 192 px item. Only an
    // enter transition is given, so hiding uses AnimatedVisibility's default exit.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(300, delayMs)) + slideInVertically(tween(300, delayMs)) { it / 4 }
    ) { content() }
}

/**
 * Heading and subtitle switch on isPremium. A premium user with no plan name sees "Premium", and
 * only a free user gets the button wired to onSubscribeClick.
 */
@Composable
internal fun PremiumBanner(isPremium: Boolean, subscription: UserSubscription?, onSubscribeClick: () -> Unit) {
    SettingsGroup(isPremium, Modifier.padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(if (isPremium) "✶ Premium" else "Jiunge na Premium", color = if (isPremium) PremGold else FreeCyan,
                fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(
                if (isPremium) "Kifurushi chako: ${subscription?.plan ?: "Premium"}"
                else "Tazama chaneli zote za Premium bila kikomo",
                color = SokaMaxTextSecondary
            )
            if (!isPremium) Button(onClick = onSubscribeClick, Modifier.padding(top = 12.dp)) { Text("Jiunge Sasa") }
        }
    }
}

/**
 * Always drawn with premium styling. A missing plan shows "Premium" and a missing expiry shows a
 * dash.
 */
@Composable
internal fun SubscriptionDetails(sub: UserSubscription) {
    SettingsGroup(true, Modifier.padding(horizontal = 16.dp)) {
        AppInfoRow(true, "Kifurushi", sub.plan ?: "Premium", isFirst = true)
        AppInfoRow(true, "Kinaisha", sub.expiresAt ?: "-")
    }
}

/**
 * A single row stating the account tier, first in its group so it has no divider above it.
 */
@Composable
internal fun AccountSection(isPremium: Boolean) {
    SettingsGroup(isPremium, Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        AppInfoRow(isPremium, "Akaunti", if (isPremium) "Premium" else "Bure", isFirst = true)
    }
}

/**
 * Three tappable rows in one group. The two support links open in another app through ACTION_VIEW,
 * and the device id is copied to the clipboard.
 */
@Composable
internal fun SettingsLinksSection(
    isPremium: Boolean,
    deviceUuid: String,
    context: Context,
    supportLinks: SupportLinks,
    appVersion: String
) {
    val clipboard = LocalClipboardManager.current
    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when context is not an Activity, which
    // Android otherwise rejects.
    val open = { url: String ->
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    SettingsGroup(isPremium, Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        // The clickable Row wraps AppInfoRow, so the whole row, divider included, is the tap
        // target.
        Row(Modifier.clickable { open(supportLinks.webPortal) }) {
            AppInfoRow(isPremium, "Tovuti", supportLinks.webPortal, isFirst = true)
        }
        Row(Modifier.clickable { open(supportLinks.contact) }) {
            AppInfoRow(isPremium, "Wasiliana Nasi", supportLinks.contact)
        }
        // Copies the raw uuid, the same text the row shows.
        Row(Modifier.clickable { clipboard.setText(AnnotatedString(deviceUuid)) }) {
            AppInfoRow(isPremium, "Kitambulisho (gusa kunakili)", deviceUuid)
        }
    }
}

/**
 * Shows HD for premium and SD otherwise; the value is read only from isPremium.
 */
@Composable
internal fun PreferencesSection(isPremium: Boolean) {
    SettingsGroup(isPremium, Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        AppInfoRow(isPremium, "Ubora wa Video", if (isPremium) "HD" else "SD", isFirst = true)
    }
}

/**
 * The container for every section: full width, with a 16 dp rounded outline over the card colour.
 * The outline is gold for premium and the plain border colour otherwise. The caller's modifier
 * comes first, so its padding sits outside the outline.
 */
@Composable
internal fun SettingsGroup(isPremium: Boolean, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier.fillMaxWidth().border(1.dp, if (isPremium) PremGold else SokaMaxBorder, shape).background(SokaMaxCard, shape),
        content = content
    )
}

/**
 * A label on the left and a bold value on the right, with a divider above every row except one
 * marked isFirst. Each group marks its first row, so no line sits right under the group's top
 * edge.
 */
@Composable
internal fun AppInfoRow(
    isPremium: Boolean,
    label: String,
    value: String,
    valueColor: Color = SokaMaxTextPrimary,
    isFirst: Boolean = false
) {
    Column {
        if (!isFirst) HorizontalDivider(color = if (isPremium) PremGold.copy(alpha = 0.3f) else SokaMaxBorder)
        Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp)) {
            Text(label, color = SokaMaxTextSecondary)
            // weight(1f) gives the value all the width left after the label, and End alignment
            // pins it to the right. Long values wrap within that space.
            Text(value, Modifier.weight(1f).padding(start = 12.dp), valueColor, fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
        }
    }
}
