/*
 * Defines the app's fixed colour palette and wraps content in a MaterialTheme that uses a dark
 * colour scheme built from that palette, together with SokaMaxTypography. Composables can read
 * these colours through MaterialTheme.colorScheme or use the top-level values directly, as
 * MatchLeagueLabel does with SokaMaxGold.
 */
package com.jalmevio.max.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val SokaMaxMidnight = Color(0xFF140718)
val SokaMaxBlack = Color(0xFF1A0821)
val SokaMaxDeepNavy = Color(0xFF220C2C)
val SokaMaxSurface = Color(0xFF2A1036)
val SokaMaxCard = Color(0xFF341345)
val SokaMaxCardHover = Color(0xFF41185A)
val SokaMaxBorder = Color(0xFF6B2B7A)

val SokaMaxGold = Color(0xFFD91E8A)
val SokaMaxGoldLight = Color(0xFFFF78C7)
val SokaMaxGoldDim = Color(0xFF7B1550)

val SokaMaxCyan = Color(0xFFFFC35B)
val SokaMaxCyanDim = Color(0xFF9A6A15)

val SokaMaxRed = Color(0xFFFF5E7E)
val SokaMaxGreen = Color(0xFF8DFFB3)
val SokaMaxPurple = Color(0xFFA14DFF)
val SokaMaxPurpleDim = Color(0xFF4B2078)
val SokaMaxOrange = Color(0xFFFFA15B)
val SokaMaxOrangeDim = Color(0xFF8A4A17)

val SokaMaxMatchBg1 = Color(0xFF2B0D3D)
val SokaMaxMatchBg2 = Color(0xFF1A0A2C)

val SokaMaxTextPrimary = Color(0xFFFFF5FB)
val SokaMaxTextSecondary = Color(0xFFE2B7D2)
val SokaMaxTextMuted = Color(0xFFAC7E9C)

/**
 * Only these roles are set here, and every other Material role keeps the default value from
 * darkColorScheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = SokaMaxGold,
    onPrimary = Color.White,
    primaryContainer = SokaMaxGoldDim,
    secondary = SokaMaxPurple,
    onSecondary = Color.White,
    background = SokaMaxMidnight,
    onBackground = SokaMaxTextPrimary,
    surface = SokaMaxSurface,
    onSurface = SokaMaxTextPrimary,
    surfaceVariant = SokaMaxCard,
    error = SokaMaxRed,
    outline = SokaMaxBorder,
)

/**
 * The theme has no light or dynamic scheme, so the dark scheme applies whatever the system setting
 * is.
 */
@Composable
fun SokaMaxTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        typography = SokaMaxTypography,
        content = content
    )
}
