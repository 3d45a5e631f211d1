/*
 * Plays one channel's stream. PlayerScreen asks PlayerViewModel for a session and draws a spinner,
 * the video, or a message with two buttons for an error, a premium-only channel or an ended trial.
 * VideoPlayer owns an ExoPlayer built from the session URL and releases it when it leaves
 * composition. It layers a fullscreen toggle, a playback-error retry and a one-time tutorial over
 * the video; the tutorial's done flag lives in DeviceDataStore. Choice is the shared overlay, and
 * its button contents come from PlayerScreenContents.
 */
package com.jalmevio.max.presentation.screens.player

import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.presentation.viewmodel.PlayerUiState
import com.jalmevio.max.presentation.viewmodel.PlayerViewModel
import kotlinx.coroutines.launch

@Composable
fun PlayerScreen(vm: PlayerViewModel, store: DeviceDataStore, onBack: () -> Unit, onBuy: () -> Unit) {
    val state by vm.uiState.collectAsStateWithLifecycle()
    // Runs each time the screen enters composition with this view model. Reopening a channel
    // reuses that channel's view model, so load runs again.
    LaunchedEffect(vm) { vm.load() }
    BackHandler(onBack = onBack)
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        when (val s = state) {
            PlayerUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is PlayerUiState.Ready -> VideoPlayer(s.session.streamUrl, store, onBack)
            is PlayerUiState.Error -> Choice(s.message, tryAgainLabel, vm::load, backLabel, onBack)
            // The premium and trial messages send the main button to onBuy, which App turns into
            // the payment screen.
            PlayerUiState.PremiumRequired ->
                Choice("Chaneli hii ni ya Premium. Jiunge ili uitazame.", buyPackageLabel, onBuy, goHomeLabel, onBack)
            is PlayerUiState.TrialEnded ->
                Choice("Muda wa majaribio wa ${s.channelName} umekwisha.", buyNowLabel, onBuy, goBackLabel, onBack)
        }
        // VideoPlayer draws its own back control, so this overlay arrow appears only in the other
        // states.
        if (state !is PlayerUiState.Ready) IconButton(onBack, Modifier.align(Alignment.TopStart), content = overlayBackIcon)
    }
}

/** A message with a main and a second button, over the player. */
@Composable
private fun BoxScope.Choice(
    message: String,
    primary: @Composable RowScope.() -> Unit,
    onPrimary: () -> Unit,
    secondary: @Composable RowScope.() -> Unit,
    onSecondary: () -> Unit
) {
    // Aligned inside the BoxScope it extends, so the message sits in the middle of the player
    // area.
    Column(
        Modifier.align(Alignment.Center).padding(32.dp),
        Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally
    ) {
        Text(message, color = Color.White, textAlign = TextAlign.Center)
        Button(onPrimary, content = primary)
        TextButton(onSecondary, content = secondary)
    }
}

@Composable
private fun BoxScope.VideoPlayer(url: String, store: DeviceDataStore, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var fullscreen by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    var tutorial by remember { mutableStateOf(false) }
    // remember(url) builds a new player when the URL changes. playWhenReady makes playback start
    // as soon as preparation ends.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }
    // Keyed on the same player, so a new URL releases the old player and puts the listener on the
    // new one. Any playback error shows the retry overlay.
    DisposableEffect(player) {
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                failed = true
            }
        })
        onDispose { player.release() }
    }
    // Read once from the store. Until the answer arrives, tutorial stays false, so the overlay
    // cannot flash for users who have already seen it.
    LaunchedEffect(Unit) { tutorial = !store.isPlayerTutorialDone() }
    // Outside fullscreen the video is centred at 16:9; in fullscreen it fills the box.
    AndroidView(
        { SurfaceView(it).apply { player.setVideoSurfaceView(this) } },
        if (fullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16 / 9f).align(Alignment.Center)
    )
    Row(Modifier.fillMaxWidth().padding(8.dp)) {
        IconButton(onBack, content = if (fullscreen) fullscreenBackIcon else backIcon)
        Spacer(Modifier.weight(1f))
        IconButton({ fullscreen = !fullscreen }, content = if (fullscreen) exitFullscreenIcon else enterFullscreenIcon)
    }
    // Retry clears the flag and calls prepare on the same player, which loads the same media item
    // again after the error stopped it.
    if (failed) Choice("Imeshindwa kucheza video.", retryLabel, {
        failed = false
        player.prepare()
    }, closeLabel, onBack)
    // Drawn last, so it covers the video and its controls.
    if (tutorial) Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f))) {
        Column(Modifier.align(Alignment.Center).padding(32.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
            Text("Gusa kitufe cha skrini nzima kupanua video, na mshale kurudi.", color = Color.White, textAlign = TextAlign.Center)
            // Hides the overlay at once and saves the flag in the background, so it does not show
            // on later plays.
            Button({
                tutorial = false
                scope.launch { store.setPlayerTutorialDone() }
            }, content = tutorialDoneLabel)
        }
    }
}
