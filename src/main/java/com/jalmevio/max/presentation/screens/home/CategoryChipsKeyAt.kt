/*
 * Turns a per-Category key function into a lookup by index over items.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.domain.model.Category

internal class CategoryChipsKeyAt(private val key: (Category) -> Any,private val items: List<Category>) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
