/*
 * Renders one schedule item's league name as a small bold label in SokaMaxGold, as a composable
 * lambda object bound to that match.
 */
package com.jalmevio.max.presentation.screens.schedule

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.presentation.theme.SokaMaxGold

internal class MatchLeagueLabel(private val match: ScheduleItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 8dp horizontal and 3dp vertical padding is part of this Text's modifier, so the
        // label's measured size includes that inset.
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            text = match.league,
            style = MaterialTheme.typography.labelSmall,
            color = SokaMaxGold,
            fontWeight = FontWeight.Bold
        )
    }
}
