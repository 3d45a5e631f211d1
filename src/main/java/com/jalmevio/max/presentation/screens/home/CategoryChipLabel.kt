/*
 * Draws a category chip's text: the category name in bold 12sp, padded 16dp horizontally and 9dp
 * vertically, in SokaMaxMidnight when selected and SokaMaxTextSecondary otherwise.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.presentation.theme.SokaMaxMidnight
import com.jalmevio.max.presentation.theme.SokaMaxTextSecondary

internal class CategoryChipLabel(private val category: Category, private val selected: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The dark text colour for a selected chip stands out against the white Surface that
        // CategoryChipItem gives that chip.
        Text(
            text = category.name,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
            color = if (selected) SokaMaxMidnight else SokaMaxTextSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
