/*
 * Turns a key function over (ChannelFilter, label) pairs into a lookup by index over items.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.presentation.viewmodel.ChannelFilter

internal class ChannelFiltersKeyAt(private val key: (Pair<ChannelFilter, String>) -> Any,private val items: List<Pair<ChannelFilter, String>>) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
