/*
 * Turns a per-Category content-type function into a lookup by index over items.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.domain.model.Category

internal class CategoryChipsTypeAt(private val contentType: (Category) -> Any?,private val items: List<Category>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
