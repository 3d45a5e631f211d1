/*
 * Uses Material 3's default typography unchanged as the app's text styles.
 */
package com.jalmevio.max.presentation.theme

import androidx.compose.material3.Typography

val SokaMaxTypography = Typography()
