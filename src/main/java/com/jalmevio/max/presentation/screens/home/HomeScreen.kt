/*
 * Draws the home tab from HomeViewModel's state. A spinner, a maintenance notice, or an error with
 * a retry button takes the whole screen, checked in that order. Otherwise a single lazy column
 * holds a header with refresh and search, a banner pager that turns every five seconds, category
 * chips, free/premium filter chips, and one row per category of the channels the view model's
 * filter lets through. User actions go straight to view-model methods; only channel taps leave
 * through onChannelClick.
 */
package com.jalmevio.max.presentation.screens.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalmevio.max.domain.model.Category
import com.jalmevio.max.domain.model.Channel
import com.jalmevio.max.presentation.theme.SokaMaxCard
import com.jalmevio.max.presentation.theme.SokaMaxGold
import com.jalmevio.max.presentation.theme.SokaMaxTextMuted
import com.jalmevio.max.presentation.theme.SokaMaxTextPrimary
import com.jalmevio.max.presentation.viewmodel.ChannelFilter
import com.jalmevio.max.presentation.viewmodel.HomeViewModel
import kotlinx.coroutines.delay

/** One row of the home screen: a category and its channels. */
internal data class HomeSection(val category: Category, val channels: List<Channel>)

/**
 * A fixed 112 dp poster. A missing or failing logo shows a card-coloured block of the same size,
 * so every row keeps its layout.
 */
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
            // The padding before background insets the badge from the corner; the padding after it
            // spaces the text inside the gold.
            if (channel.isPremium) Text(
                "PREMIUM",
                Modifier.align(Alignment.TopEnd).padding(6.dp).background(SokaMaxGold).padding(4.dp, 2.dp),
                color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold
            )
        }
        Text(channel.name, color = SokaMaxTextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        // sectionName is whatever category title the caller passes, shown under the channel name.
        Text(sectionName, color = SokaMaxTextMuted, fontSize = 11.sp, maxLines = 1)
    }
}

/**
 * Each pair is a filter value and its chip label, and list order is chip order.
 */
private val FILTERS = listOf(ChannelFilter.ALL to "Chaneli Zote", ChannelFilter.FREE to "Bure", ChannelFilter.PREMIUM to "Premium")

@Composable
fun HomeScreen(vm: HomeViewModel, onChannelClick: (Channel) -> Unit) {
    val ui by vm.uiState.collectAsStateWithLifecycle()
    // Copied to a local val so the null check in the when smart-casts it to String.
    val error = ui.error
    when {
        // Loading is checked before maintenance and error, so a reload hides both until it ends.
        ui.isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        ui.isMaintenance -> Box(Modifier.fillMaxSize().padding(32.dp), Alignment.Center) {
            Text("Huduma iko kwenye matengenezo. Tafadhali rudi baadaye.", color = SokaMaxTextPrimary)
        }
        error != null -> Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Text(error, color = SokaMaxTextPrimary)
            // Retry reloads everything through loadAll.
            Button({ vm.loadAll() }) { Text("Jaribu Tena") }
        }
        else -> LazyColumn(Modifier.fillMaxSize()) {
            item {
                Row(Modifier.padding(14.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Max", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    IconButton(vm::refresh) { Icon(Icons.Filled.Refresh, "Onyesha upya") }
                    IconButton(vm::toggleSearch) { Icon(Icons.Filled.Search, "Tafuta") }
                }
                if (ui.showSearch) OutlinedTextField(
                    ui.searchQuery, vm::setSearchQuery, Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    placeholder = { Text("Tafuta chaneli") }, singleLine = true
                )
            }
            // The banner item exists only when there is at least one banner, which also keeps the
            // modulo below from dividing by zero.
            if (ui.banners.isNotEmpty()) item {
                // The page lives in this item's remember, so it restarts at 0 whenever the item
                // leaves composition, for example after scrolling far away.
                var page by remember { mutableIntStateOf(0) }
                // Keyed on the banner count: a list of a new size restarts the loop, and leaving
                // composition stops it. With 3 banners the page goes 0, 1, 2, 0, each after 5
                // seconds.
                LaunchedEffect(ui.banners.size) {
                    while (true) {
                        delay(5_000)
                        page = (page + 1) % ui.banners.size
                    }
                }
                // AnimatedContent animates each change of page, and HeroBannerPage draws the
                // banner at that index.
                AnimatedContent(page, Modifier.fillMaxWidth().height(180.dp)) { HeroBannerPage(ui.banners)(this, it) }
            }
            item {
                // An all-categories chip with id "ALL" is put first; it is not part of
                // ui.categories.
                val categories = listOf(Category("ALL", "Zote")) + ui.categories
                LazyRow(contentPadding = PaddingValues(14.dp, 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(categories.size, CategoryChipsKeyAt({ it.id }, categories), CategoryChipsTypeAt(CategoryChipsNoContentType, categories)) {
                        CategoryChipItem(categories, ui.selectedCategoryId, vm::selectCategory)(this, it)
                    }
                }
                LazyRow(contentPadding = PaddingValues(14.dp, 0.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(FILTERS.size, ChannelFiltersKeyAt({ it.first }, FILTERS), ChannelFiltersTypeAt(ChannelFiltersNoContentType, FILTERS)) {
                        ChannelFilterItem(FILTERS, ui.channelFilter, vm::setChannelFilter)(this, it)
                    }
                }
            }
            // groupBy keeps first-seen order, so channels a(cat1), b(cat2), c(cat1) give the rows
            // cat1:[a, c] and cat2:[b]. A categoryId with no loaded category falls back to a
            // Category whose name is the id itself.
            val sections = vm.filteredChannels().groupBy { it.categoryId }
                .map { (id, channels) -> HomeSection(ui.categories.find { it.id == id } ?: Category(id, id), channels) }
            // Keys are unique because groupBy gives one entry per category id.
            items(sections, key = { it.category.id }) { section ->
                Text(
                    section.category.name, Modifier.padding(14.dp, 16.dp, 14.dp, 8.dp),
                    color = SokaMaxTextPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp
                )
                SectionChannelRow(section, onChannelClick)(this)
            }
        }
    }
}
