/*
 * Adapts a per-item content-type function to index lookups by reading the item at that list
 * position.
 */
package com.jalmevio.max.presentation.screens.schedule

import com.jalmevio.max.domain.model.ScheduleItem

internal class ContentTypeAt(
    private val contentType: (ScheduleItem) -> Any?,
    private val items: List<ScheduleItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}
