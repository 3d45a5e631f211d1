/*
 * Renders the schedule card at a given lazy-list index, building its click action from the item at
 * that position and the shared channel-click callback.
 */
package com.jalmevio.max.presentation.screens.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.jalmevio.max.domain.model.ScheduleItem

internal class ScheduleItemContent(
    private val items: List<ScheduleItem>,
    private val onChannelClick: (channelId: String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Keyed on both the callback and the item, so a new action is created only when either one
        // changes.
        val onClick = remember(onChannelClick, item) {
            ChannelClickAction(
                onChannelClick,
                item
            )
        }
        ScheduleMatchCard(item, onClick)
    }
}
