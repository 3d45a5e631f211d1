/*
 * Draws one hero banner page: the image of the banner at the given index, loaded asynchronously by
 * Coil, filling the available space and cropped to fit.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.jalmevio.max.domain.model.Banner

internal class HeroBannerPage(private val banners: List<Banner>) : @Composable (AnimatedContentScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        index: Int,
    ) {
        // With getOrNull, an out-of-range index draws nothing instead of throwing; for example,
        // index 3 with two banners shows nothing.
        banners.getOrNull(index)?.let { banner ->
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = banner.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
