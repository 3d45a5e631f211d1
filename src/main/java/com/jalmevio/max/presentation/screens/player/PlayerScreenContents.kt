/*
 * Holds the Composable lambdas that the player screen passes as icon and button contents. Each is
 * a top-level value, so every use shares one instance. Values typed RowScope.() -> Unit fill
 * Button and TextButton bodies in Choice, and plain () -> Unit values fill IconButton bodies. Each
 * is built from Icon, Spacer and Text, with its own size, wording, weight and colour.
 */
package com.jalmevio.max.presentation.screens.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalmevio.max.presentation.theme.SokaMaxTextSecondary

// Shared icon and button-label contents used by the player screen.
internal val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Rudi", modifier = Modifier.size(18.dp), tint = Color.White) }

/**
 * Replaces enterFullscreenIcon while fullscreen is on; it is 22 dp against the enter icon's 20 dp.
 */
internal val exitFullscreenIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.FullscreenExit, contentDescription = "Exit Fullscreen", modifier = Modifier.size(22.dp), tint = Color.White) }

/**
 * This is identical to backIcon. Both need to change together if the back control should look the
 * same in every place that uses them.
 */
internal val fullscreenBackIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Rudi", modifier = Modifier.size(18.dp), tint = Color.White) }

/**
 * VideoPlayer's toggle picks between this and exitFullscreenIcon from its fullscreen flag.
 */
internal val enterFullscreenIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Fullscreen, contentDescription = "Fullscreen", modifier = Modifier.size(20.dp), tint = Color.White) }

/**
 * The dismiss button of the tutorial overlay. The icon has a null description because the text
 * already names the action for screen readers.
 */
internal val tutorialDoneLabel: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(20.dp)); Spacer(modifier = Modifier.width(12.dp)); Text(text = "NIMEELEWA \u2014 ANGALIA", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.5.sp) }

/**
 * Main button of the playback-failure overlay; its click clears the error and prepares the same
 * player again.
 */
internal val retryLabel: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Filled.Replay, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(modifier = Modifier.width(8.dp)); Text(text = "RUDIA", fontSize = 14.sp, fontWeight = FontWeight.Bold) }

/**
 * Second button of that overlay, wired to onBack.
 */
internal val closeLabel: @Composable RowScope.() -> Unit = { Text(text = "Funga") }

/**
 * Main button when a trial has ended; its click goes to onBuy.
 */
internal val buyNowLabel: @Composable RowScope.() -> Unit = { Icon(imageVector = Icons.Filled.FlashOn, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(modifier = Modifier.width(8.dp)); Text(text = "Nunua Sasa", fontWeight = FontWeight.Bold) }

/**
 * Second button when a trial has ended, wired to onBack and drawn in the muted secondary colour.
 */
internal val goBackLabel: @Composable RowScope.() -> Unit = { Text(text = "Rudi Nyuma", color = SokaMaxTextSecondary) }

/**
 * The top-start arrow over every non-Ready state. Unlike backIcon, it keeps the default icon size
 * and uses the secondary colour.
 */
internal val overlayBackIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Rudi", tint = SokaMaxTextSecondary) }

/**
 * Main button when the channel is premium-only; its click goes to onBuy.
 */
internal val buyPackageLabel: @Composable RowScope.() -> Unit = { Text(text = "Nunua Kifurushi", fontWeight = FontWeight.Bold) }

/**
 * Second button in the premium-only case, wired to onBack.
 */
internal val goHomeLabel: @Composable RowScope.() -> Unit = { Text(text = "Rudi Nyumbani", color = SokaMaxTextSecondary) }

/**
 * Second button for a load error, wired to onBack.
 */
internal val backLabel: @Composable RowScope.() -> Unit = { Text(text = "Rudi", color = SokaMaxTextSecondary) }

/**
 * Main button for a load error; its click calls PlayerViewModel.load again.
 */
internal val tryAgainLabel: @Composable RowScope.() -> Unit = { Text(text = "Jaribu Tena", fontWeight = FontWeight.Bold) }
