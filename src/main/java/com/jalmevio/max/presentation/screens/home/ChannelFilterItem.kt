/*
 * Draws one channel filter chip for a lazy list. Each entry pairs a ChannelFilter with its label,
 * and equality with currentFilter picks gold or faint colours. ChannelFilterLabel then draws the
 * text.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalmevio.max.presentation.theme.SokaMaxBorder
import com.jalmevio.max.presentation.theme.SokaMaxGold
import com.jalmevio.max.presentation.viewmodel.ChannelFilter

internal class ChannelFilterItem(private val items: List<Pair<ChannelFilter, String>>,private val currentFilter: ChannelFilter,private val onFilterChange: (ChannelFilter) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Destructures the pair at index; an index at or past items.size throws
        // IndexOutOfBoundsException.
        val (filter, label) = items[index]
        // Selection uses ChannelFilter equality, so if items holds the same filter twice, both
        // chips show as selected.
        val selected = currentFilter == filter
        // Keeps one click object until onFilterChange or filter changes, so Surface sees a stable
        // onClick.
        val onClick =
            remember(onFilterChange, filter) {
                ChannelFilterClick(onFilterChange, filter)
            }
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(18.dp),
            color = if (selected) SokaMaxGold else Color.White.copy(alpha = 0.05f),
            border = BorderStroke(1.dp, if (selected) SokaMaxGold else SokaMaxBorder),
            content = { ChannelFilterLabel(selected, label)() },
        )
    }
}
