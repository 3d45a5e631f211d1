/*
 * Tests the player through MainActivity with onboarding already done. It covers opening a match
 * from the schedule, the tutorial overlay's two-show limit, the premium refusal that leads to
 * payment, and an error whose retry loads the channel again. For the failure case the stub
 * server's data is changed in place and restored in finally.
 */
package com.jalmevio.max

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.DeviceDataStore
import com.jalmevio.max.presentation.viewmodel.PlayerUiState
import com.jalmevio.max.presentation.viewmodel.PlayerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val tutorialButton = "NIMEELEWA \u2014 ANGALIA"

    init {
        clearDeviceStore()
        stub
        runBlocking { DeviceDataStore(ApplicationProvider.getApplicationContext()).setOnboardingDone("SPORTS") }
    }

    /**
     * Returns only after home shows the Azam channel, so each test starts from a loaded home.
     */
    private fun startAtHome() = ActivityScenario.launch(MainActivity::class.java).also { compose.awaitText("Azam Sports 1") }

    @Test
    fun scheduleOpensTheMatchInReadyAndTheTutorialShowsOnTheFirstTwoPlays() {
        val scenario = startAtHome()
        // Ratiba opens the schedule tab. The match row there opens its channel, which is kickoff.
        compose.onNodeWithText("Ratiba").performClick()
        compose.onNodeWithText("NBC Premier League").assertExists()
        compose.onNodeWithText("Simba SC vs Young Africans").performClick()
        compose.awaitText(tutorialButton)
        scenario.onActivity {
            // The player's view model is stored under the channel id, so this reads the kickoff
            // session and expects the stub's stream URL in the Ready state.
            val state = ViewModelProvider(it)["kickoff", PlayerViewModel::class.java].uiState.value
            assertEquals("http://localhost:8787/live/kickoff.mp4", (state as PlayerUiState.Ready).session.streamUrl)
        }
        compose.onNodeWithText(tutorialButton).performClick()
        compose.onNodeWithContentDescription("Rudi").performClick()
        compose.onNodeWithText("Simba SC vs Young Africans").performClick()
        compose.awaitText(tutorialButton)
        compose.onNodeWithText(tutorialButton).performClick()
        compose.onNodeWithContentDescription("Rudi").performClick()
        // This is the third play. The tutorial has already shown twice, so the Fullscreen control
        // appears and the tutorial button does not.
        compose.onNodeWithText("Simba SC vs Young Africans").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Fullscreen").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(tutorialButton).assertDoesNotExist()
    }

    @Test
    fun refusalAndFailureShowTheirStatesAndRetryLoadsAgain() {
        startAtHome()
        // The Azam channel is refused as premium. The player offers a package, which leads to the
        // payment screen.
        compose.onNodeWithText("Azam Sports 1").performClick()
        compose.awaitText("Nunua Kifurushi")
        compose.onNodeWithText("Nunua Kifurushi").performClick()
        compose.onNodeWithText("Lipia Premium").assertExists()
        compose.onNodeWithContentDescription("Rudi").performClick()

        // Index 2 is kickoff in the stub's channel order. Renaming its id makes a request for
        // kickoff end in "Channel not found".
        val kickoff = stub.data["content"].asJsonObject["channels"].asJsonArray[2].asJsonObject
        kickoff.addProperty("id", "moved")
        try {
            compose.onNodeWithText("Kick Off TV").performClick()
            compose.awaitText("Channel not found")
        } finally { kickoff.addProperty("id", "kickoff") }
        // The id was restored before the retry, so Jaribu Tena must load the channel and reach the
        // tutorial.
        compose.onNodeWithText("Jaribu Tena").performClick()
        compose.awaitText(tutorialButton)
    }
}
