/*
 * Adapts a per-item key function to index lookups, reading the item at that list position first.
 */
package com.jalmevio.max.presentation.screens.schedule

import com.jalmevio.max.domain.model.ScheduleItem

internal class ItemKeyAt(
    private val key: (ScheduleItem) -> Any,
    private val items: List<ScheduleItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
