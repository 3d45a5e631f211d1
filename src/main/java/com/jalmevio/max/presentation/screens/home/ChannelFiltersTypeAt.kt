/*
 * Turns a content-type function over (ChannelFilter, label) pairs into a lookup by index over
 * items.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.presentation.viewmodel.ChannelFilter

internal class ChannelFiltersTypeAt(private val contentType: (Pair<ChannelFilter, String>) -> Any?,private val items: List<Pair<ChannelFilter, String>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
