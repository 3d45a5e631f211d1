/*
 * Draws a filter chip's label in bold 13sp, padded 18dp horizontally and 10dp vertically, white
 * when selected and SokaMaxTextSecondary otherwise.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalmevio.max.presentation.theme.SokaMaxTextSecondary

/**
 * Holds only display inputs; the caller decides whether the chip is selected.
 */
internal class ChannelFilterLabel(private val selected: Boolean, private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The white text sits on the gold Surface that ChannelFilterItem draws behind a selected
        // chip.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
            color = if (selected) Color.White else SokaMaxTextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
