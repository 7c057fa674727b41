/*
 * Runs the whole app under Robolectric against an AddonServer started on the port of the
 * server_url setting. Each test starts from an empty addon cache, drives the screens by clicking
 * views, advances the main looper by set amounts of time, and checks the navigation destination
 * and the views' contents. Volley answers come from other threads, so waitUntil mixes looper steps
 * with real sleeps, up to a ten-second limit. The tests cover splash progress, fetching and
 * caching the list, the error snackbar, the addon screen, load then play, and the instruction
 * screen.
 */
package org.galletro.ayammerol

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cache.AddonHolder
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import net.master.mods.collection.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AddonServer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private var server: HttpServer? = null
    private lateinit var activity: MainActivity

    @Before
    fun startServer() {
        // The cache is a process-wide object, so without clearing it the addons from an earlier
        // test would stay and change the counts.
        AddonHolder.cachedAddons.clear()
        val url = RuntimeEnvironment.getApplication().getString(R.string.server_url)
        server = AddonServer.start(Uri.parse(url).port)
    }

    @After
    fun stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server?.stop(0)
    }

    /**
     * Advances the main looper's clock by ms, running each task due by then, such as the runner's
     * posted steps.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Fails after 10 s of real time; each pass idles the looper 10 ms and sleeps 10 ms so that
     * answers from Volley's threads can arrive, and a last 100 ms idle lets the follow-up work
     * run.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            idle(10)
            Thread.sleep(10)
        }
        idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Throws NullPointerException while the graph has no current destination.
     */
    private fun destination() =
        (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController.currentDestination!!.id

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun rows(id: Int) = view<RecyclerView>(id).adapter!!.itemCount

    /**
     * Fails when the row at position has not been laid out, since no view holder is found.
     */
    private fun row(id: Int, position: Int): View = view<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

    // Also lets the list's request end, so that its answer reaches no later test.
    private fun waitForList() = waitUntil("addons listed") { rows(R.id.recyclerViewAddons) == 3 }

    /**
     * 1100 ms covers the splash runner's 100 steps of 10 ms plus its finish at 1010 ms, before
     * waiting for the fetch.
     */
    private fun openList() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1100)
        waitForList()
    }

    private fun openAddon(position: Int) {
        row(R.id.recyclerViewAddons, position).performClick()
        idle()
        assertEquals(R.id.addonFragment, destination())
    }

    private fun cancel() {
        view<View>(R.id.imageViewCancel).performClick()
        idle()
        assertEquals(R.id.mainFragment, destination())
    }

    @Test
    fun splashFillsProgressThenOpensList() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.splashFragment, destination())
        var progress = 0
        // 300 passes of 5 ms span 1500 ms, past the finish at 1010 ms; progress is read only while
        // the splash is shown, so it keeps the last value before navigation.
        repeat(300) {
            if (destination() == R.id.splashFragment) progress = view<ProgressBar>(R.id.progressBarSplash).progress
            idle(5)
        }
        assertEquals(100, progress)
        assertEquals(R.id.mainFragment, destination())
        waitForList()
    }

    @Test
    fun splashRotatedBeforeTheEndStillOpensList() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Recreating at 500 ms, halfway through the steps, checks that the list still opens within
        // the following 1100 ms.
        idle(500)
        activity = controller.recreate().get()
        idle(1100)
        assertEquals(R.id.mainFragment, destination())
        waitForList()
    }

    @Test
    fun fetchesAddonsOnceThenShowsTheCache() {
        openList()
        assertEquals(View.VISIBLE, view<View>(R.id.constraintLayoutHeader).visibility)
        assertEquals("Forest Camp", row(R.id.recyclerViewAddons, 0).findViewById<TextView>(R.id.textViewItemTitle).text)
        assertEquals(3, AddonHolder.cachedAddons.size)
        // With the server stopped, going back can only show three rows if they come from the
        // cache, and no error snackbar may appear.
        server!!.stop(0)
        openAddon(2)
        cancel()
        assertEquals(3, rows(R.id.recyclerViewAddons))
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun serverErrorShowsSnackbar() {
        // Stopped before launch, so the fetch fails and the snackbar carries the error_loading
        // text.
        server!!.stop(0)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1100)
        waitUntil("snackbar") { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertTrue(text(com.google.android.material.R.id.snackbar_text).startsWith("Could not load the addons"))
        assertEquals(0, rows(R.id.recyclerViewAddons))
    }

    @Test
    fun addonScreenShowsWhatTheAddonHas() {
        openList()
        openAddon(0)
        assertEquals("Forest Camp", text(R.id.textViewAddonTitle))
        assertEquals("Mila", text(R.id.textViewAddonAuthor))
        assertEquals("1,234,567", text(R.id.textViewAddonVisits))
        assertEquals("15,230", text(R.id.textViewAddonLikes))
        // Pictures come over the network, so this waits until the first page has a drawable; a
        // page view not yet present counts as not ready.
        waitUntil("picture") { (view<View>(R.id.sliderViewAddonPictures).findViewById<ImageView>(R.id.imageViewPicture) ?: return@waitUntil false).drawable != null }
        assertEquals(2, rows(R.id.recyclerViewAddonExtras))
        assertEquals("48,210", row(R.id.recyclerViewAddonExtras, 0).findViewById<TextView>(R.id.textViewExtraValue).text)
        // The store tab switches the same list over to products.
        view<View>(R.id.textViewStore).performClick()
        idle()
        assertEquals("Tent", row(R.id.recyclerViewAddonExtras, 0).findViewById<TextView>(R.id.textViewExtraName).text)
        cancel()

        openAddon(1)
        assertEquals(View.INVISIBLE, view<View>(R.id.sliderViewAddonPictures).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.recyclerViewAddonExtras).visibility)
        view<View>(R.id.textViewStore).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.textViewEmpty).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.recyclerViewAddonExtras).visibility)
        cancel()

        openAddon(2)
        assertEquals(View.GONE, view<View>(R.id.constraintLayoutAddonStats).visibility)
        assertEquals(View.GONE, view<View>(R.id.constraintLayoutAddonMenu).visibility)
        assertTrue(view<View>(R.id.recyclerViewAddonExtras).visibility != View.VISIBLE)
    }

    @Test
    fun loadThenPlayOpensTheLink() {
        openList()
        openAddon(0)
        val button = view<TextView>(R.id.buttonAddonAction)
        assertEquals("Load", button.text)
        button.performClick()
        assertEquals(View.INVISIBLE, button.visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.progressBarAddon).visibility)
        // 1000 ms reaches step 100; the finish, at 1010 ms, runs in the next idle and brings the
        // button back as Play.
        idle(1000)
        assertEquals(100, view<ProgressBar>(R.id.progressBarAddon).progress)
        idle()
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Play", button.text)
        // Play opens the addon's link with a VIEW intent, which the shadow activity records
        // instead of starting.
        button.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/addons/forest-camp", intent.dataString)
    }

    @Test
    fun infoOpensFiveQuestionsAndHomeReturns() {
        openList()
        view<View>(R.id.imageViewInfo).performClick()
        idle()
        assertEquals(R.id.instructionFragment, destination())
        assertEquals(5, rows(R.id.recyclerViewQuestions))
        val first = row(R.id.recyclerViewQuestions, 0)
        // Rows take their texts from string resources, so the expected values are read through the
        // same ids.
        assertEquals(activity.getString(R.string.question_1), first.findViewById<TextView>(R.id.textViewQuestion).text)
        assertEquals(activity.getString(R.string.answer_1), first.findViewById<TextView>(R.id.textViewAnswer).text)
        assertNotNull(first.findViewById<ImageView>(R.id.imageViewQuestion).drawable)
        view<View>(R.id.imageViewHome).performClick()
        idle()
        assertEquals(R.id.mainFragment, destination())
    }
}
