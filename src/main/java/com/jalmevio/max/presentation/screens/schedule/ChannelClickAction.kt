/*
 * Adapts a channel-click callback into a no-argument action that reports the bound schedule item's
 * channel id.
 */
package com.jalmevio.max.presentation.screens.schedule

import com.jalmevio.max.domain.model.ScheduleItem

internal class ChannelClickAction(
    private val onChannelClick: (channelId: String) -> Unit,
    private val match: ScheduleItem
) : () -> Unit {
    override fun invoke() {
        onChannelClick(match.channelId)
    }
}
