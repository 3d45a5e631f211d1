/*
 * Runs MainActivity on Robolectric against the stub server. It checks the first start from
 * onboarding to home, then filtering and search on the home channel list. Each test starts from an
 * empty device store, and the first test also saves screenshots through save. The empty compose
 * rule attaches to whatever the launched activity shows, so tests launch with ActivityScenario and
 * query nodes through compose.
 */
package com.jalmevio.max

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.DeviceDataStore
import com.onesignal.OneSignal
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Also the app's start: it saves what the first start shows as target/onboarding.png and target/home.png. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Clearing the store makes every launch a first start unless the test marks onboarding done.
     * Touching stub starts the server.
     */
    init {
        clearDeviceStore()
        stub
    }

    private fun start() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Draws the window's decor view into a bitmap of the view's size and writes it as a PNG at
     * quality 100 under target, relative to the working directory. The view must already be laid
     * out; a zero width or height makes createBitmap throw.
     */
    private fun save(scenario: ActivityScenario<MainActivity>, name: String) = scenario.onActivity { activity ->
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun firstStartOnboardsAndAsksForNotificationsOnceThenHomeShowsTheChannels() {
        val first = start()
        compose.awaitText("Michezo")
        save(first, "onboarding")
        // Before the permission is answered, OneSignal still requires consent.
        assertTrue(OneSignal.consentRequired)
        // Picking the sports option ends onboarding and leads to home, where the Azam channel
        // appears.
        compose.onNodeWithText("Michezo").performClick()
        compose.awaitText("Azam Sports 1")
        save(first, "home")
        first.onActivity {
            // The activity asked for the notification permission during this start. Answering with
            // a grant lifts OneSignal's consent requirement.
            val request = shadowOf(it).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        assertFalse(OneSignal.consentRequired)
        first.close()

        // A second start on the same store makes no permission request and skips the onboarding
        // question, going straight to the channels.
        start().onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
        compose.awaitText("Azam Sports 1")
        compose.onNodeWithText("Karibu! Unapenda kutazama nini zaidi?").assertDoesNotExist()
    }

    @Test
    fun categoryChipFilterAndSearchNarrowTheChannels() {
        // Marks onboarding done so the activity opens on home.
        runBlocking { DeviceDataStore(ApplicationProvider.getApplicationContext()).setOnboardingDone("SPORTS") }
        start()
        compose.awaitText("Azam Sports 1")
        // The first matching node is taken, since onNodeWithText fails when several nodes carry
        // the same text.
        compose.onAllNodesWithText("Burudani")[0].performClick()
        compose.onNodeWithText("Bongo Movies").assertExists()
        compose.onNodeWithText("Azam Sports 1").assertDoesNotExist()
        // Zote resets the category. The Premium filter then keeps Sports Arena and drops Kick Off
        // TV.
        compose.onNodeWithText("Zote").performClick()
        compose.onNodeWithText("Premium").performClick()
        compose.onNodeWithText("Sports Arena").assertExists()
        compose.onNodeWithText("Kick Off TV").assertDoesNotExist()
        // Chaneli Zote clears the filter before the search, so only the query narrows the list.
        compose.onNodeWithText("Chaneli Zote").performClick()
        compose.onNodeWithContentDescription("Tafuta").performClick()
        // The search field is the only node with a set-text action. "kick" keeps Kick Off TV and
        // removes Sports Arena.
        compose.onNode(hasSetTextAction()).performTextInput("kick")
        compose.onNodeWithText("Kick Off TV").assertExists()
        compose.onNodeWithText("Sports Arena").assertDoesNotExist()
    }
}
