/*
 * Lays out the schedule tab as one scrolling list, with a header for matches and another for
 * programmes, each followed by one row per item, and draws a match as a tappable card.
 * ScheduleScreen only passes on the two lists and the channel callback. The rows come from
 * ScheduleItemContent, so a tap reaches onChannelClick through it.
 */
package com.jalmevio.max.presentation.screens.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalmevio.max.domain.model.ScheduleItem
import com.jalmevio.max.presentation.theme.SokaMaxGold
import com.jalmevio.max.presentation.theme.SokaMaxMatchBg1
import com.jalmevio.max.presentation.theme.SokaMaxTextPrimary
import com.jalmevio.max.presentation.theme.SokaMaxTextSecondary

/**
 * A card with the league label in a tinted chip, the bold title below it and the time in small
 * secondary text. The whole card is the click target.
 */
@Composable
internal fun ScheduleMatchCard(match: ScheduleItem, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        colors = CardDefaults.cardColors(containerColor = SokaMaxMatchBg1),
    ) {
        Column(Modifier.padding(14.dp)) {
            // The gold is drawn at 15% alpha, so the chip reads as a light tint behind the label,
            // not a solid block.
            Surface(color = SokaMaxGold.copy(alpha = 0.15f), shape = RoundedCornerShape(6.dp)) { MatchLeagueLabel(match)() }
            Text(match.title, Modifier.padding(top = 8.dp), color = SokaMaxTextPrimary, fontWeight = FontWeight.Bold)
            Text(match.time, color = SokaMaxTextSecondary, fontSize = 12.sp)
        }
    }
}

/** The matches, then the programmes (vipindi); a tap opens the item's channel. */
@Composable
fun ScheduleScreen(schedules: List<ScheduleItem>, vipindi: List<ScheduleItem>, onChannelClick: (channelId: String) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Each header is paired with its list in a fixed order, so matches always come before
        // programmes. An empty list still gets its header, with no rows under it.
        for ((title, list) in listOf("Mechi" to schedules, "Vipindi" to vipindi)) {
            item { Text(title, Modifier.padding(16.dp, 16.dp, 16.dp, 4.dp), SokaMaxTextPrimary, 17.sp, fontWeight = FontWeight.Bold) }
            // items gets the list size, so the index runs from 0 to list.size - 1. ItemKeyAt reads
            // ids from the same list that ScheduleItemContent renders, so keys and rows line up by
            // position.
            items(list.size, ItemKeyAt({ it.id }, list), ContentTypeAt(NoContentType, list)) {
                ScheduleItemContent(list, onChannelClick)(this, it)
            }
        }
    }
}
