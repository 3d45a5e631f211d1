package com.jalmevio.max.presentation.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.presentation.theme.SokaMaxCard
import com.jalmevio.max.presentation.theme.SokaMaxGold
import com.jalmevio.max.presentation.theme.SokaMaxTextMuted
import com.jalmevio.max.presentation.theme.SokaMaxTextPrimary

/** One row of the home screen: a category and its channels. */
internal data class HomeSection(val category: Category, val channels: List<Channel>)

@Composable
internal fun PosterChannelCard(channel: Channel, sectionName: String, onClick: () -> Unit) {
    Column(Modifier.width(112.dp).clickable(onClick = onClick)) {
        Box {
            AsyncImage(
                model = channel.logoUrl,
                contentDescription = channel.name,
                modifier = Modifier.size(112.dp, 150.dp).clip(RoundedCornerShape(12.dp)),
                placeholder = ColorPainter(SokaMaxCard),
                error = ColorPainter(SokaMaxCard),
                contentScale = ContentScale.Crop,
            )
            if (channel.isPremium) Text(
                "PREMIUM",
                Modifier.align(Alignment.TopEnd).padding(6.dp).background(SokaMaxGold).padding(4.dp, 2.dp),
                color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold
            )
        }
        Text(channel.name, color = SokaMaxTextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(sectionName, color = SokaMaxTextMuted, fontSize = 11.sp, maxLines = 1)
    }
}
