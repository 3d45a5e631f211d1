/*
 * Binds one ChannelFilter to the change callback, so a click passes that filter back.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.presentation.viewmodel.ChannelFilter

internal class ChannelFilterClick(private val onFilterChange: (ChannelFilter) -> Unit, private val filter: ChannelFilter) : () -> Unit {
    override fun invoke() = onFilterChange(filter)
}
