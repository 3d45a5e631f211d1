package com.jalmevio.max

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jalmevio.max.data.local.deviceDataStore
import kotlinx.coroutines.runBlocking

/** The store outlives each test's application in the shared sandbox, so each test starts it empty. */
fun clearDeviceStore() = runBlocking {
    ApplicationProvider.getApplicationContext<android.content.Context>().deviceDataStore.edit { it.clear() }
}

/**
 * Runs the main looper, a second of its clock at a time, until the condition holds: repository calls
 * finish on other threads, and payment polls wait on that clock.
 */
fun awaitMain(condition: () -> Boolean) {
    // The limit is ten real seconds, however far the looper clock has been moved on by then.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Gives other threads real time to post their results before the condition is checked
        // again.
        Thread.sleep(10)
    }
}

/** One stub server for the test run, at the address the app's string resource names. */
val stub by lazy { stubs.StubServer() }

/**
 * Passes once any node shows the text; after ten seconds waitUntil throws.
 */
fun ComposeTestRule.awaitText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
