/*
 * Draws one home section as a horizontally scrolling row of poster cards, one per channel. The
 * class holds the section and click callback, and invoking it builds the row, binding each card's
 * click to its own channel.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.jalmevio.max.domain.model.Channel

/** Renderiza uma row horizontal de [PosterChannelCard]s (1 section). */
internal class SectionChannelRow(
    private val section: HomeSection,
    private val onChannelClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keying items by channel id keeps each card's state with its channel when the list
            // changes; ids must be unique, or Compose throws.
            items(section.channels, key = { it.id }) { channel ->
                val cardClick = remember(onChannelClick, channel) {
                    { onChannelClick(channel) }
                }
                // Every card in the row gets the same label, the section's category name.
                PosterChannelCard(
                    channel,
                    section.category.name,
                    cardClick,
                )
            }
        }
    }
}
