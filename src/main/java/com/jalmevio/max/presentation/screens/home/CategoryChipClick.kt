/*
 * Binds one category to the selection callback, so a click reports that category's id.
 */
package com.jalmevio.max.presentation.screens.home

import com.jalmevio.max.domain.model.Category

internal class CategoryChipClick(private val onSelectCategory: (String) -> Unit, private val category: Category) : () -> Unit {
    override fun invoke() = onSelectCategory(category.id)
}
