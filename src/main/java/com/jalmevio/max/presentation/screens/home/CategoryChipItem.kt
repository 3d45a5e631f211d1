/*
 * Draws one category chip for a lazy list. The index picks a Category, and comparing its id with
 * selectedId sets the Surface colours. CategoryChipLabel then draws the text.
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
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.presentation.theme.SokaMaxBorder

internal class CategoryChipItem(private val items: List<Category>,private val selectedId: String,private val onSelectCategory: (String) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Indexes items directly, so an index at or past items.size throws
        // IndexOutOfBoundsException.
        val category = items[index]
        // If no category id matches selectedId, every chip is drawn unselected.
        val selected = category.id == selectedId
        // Reuses one click object across recompositions until onSelectCategory or category
        // changes, so Surface keeps the same onClick.
        val onClick =
            remember(onSelectCategory, category) {
                CategoryChipClick(onSelectCategory, category)
            }
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(18.dp),
            color = if (selected) Color.White else Color.White.copy(alpha = 0.05f),
            border = BorderStroke(1.dp, if (selected) Color.White else SokaMaxBorder),
            content = { CategoryChipLabel(category, selected)() },
        )
    }
}
