/*
 * Exercises SaveActivity the way the editor and the library start it, on a 1000-byte file the test
 * writes. It checks the rendered loops, the library copy, gallery saves, shares and the bottom
 * sheet that gates them, along with the limited-time-offer counters in AppPreferences, the back
 * dialog and recreation. A render must be the loop bytes repeated loopCount times, written to
 * boomerang_vids in low or high quality, and the library keeps an mp4, a jpg and a json per entry
 * under my_boomerangs. ShadowRetrieverWithFirstFrame supplies a frame for every opened video and
 * records each path, which is how renders are counted. Gallery writes go to output streams
 * registered for the MediaStore ids the inserts are expected to get, and analytics events are read
 * from FirebaseAnalytics' testing list.
 */
package com.valvotia.video.maker.looper.boomerit

import android.app.Activity
import android.content.Context
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.monetization.BoomerangBottomSheet
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Purchases
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Every video the code opens gets a first frame, registered at the path it reads. */
@Implements(MediaMetadataRetriever::class)
class ShadowRetrieverWithFirstFrame : ShadowMediaMetadataRetriever() {
    /**
     * Records the path and registers an 8×8 frame at time 0 before handing on, so a thumbnail
     * taken from any opened video has a bitmap to read.
     */
    @Implementation
    override fun setDataSource(path: String) {
        opened += path
        addFrame(path, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        super.setDataSource(path)
    }

    /**
     * Held in the companion, so the list outlives a test; makeVideo clears it before each one.
     */
    companion object {
        /** Each path opened, in order: a render opens the loop it repeats. */
        val opened = mutableListOf<String>()
    }
}

/** The save screen's jobs, each started as the app starts SaveActivity, on files the test makes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRetrieverWithFirstFrame::class])
class SaveJobsTest {

    private val app get() = ApplicationProvider.getApplicationContext<BoomeritApp>()
    private val prefs get() = app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
    /**
     * A fixed pattern of 1000 bytes, so a render of n loops must be exactly n × 1000 bytes in this
     * order.
     */
    private val loop = ByteArray(1000) { it.toByte() }
    private lateinit var video: File
    private val lowQuality get() = File(app.filesDir, "boomerang_vids/boomerang_video_low_quality.mp4")
    private val library get() = File(app.filesDir, "my_boomerangs")
    /**
     * Id 1 under the external video collection, the uri the first gallery insert is expected to
     * produce; a second save in the same test registers id 2.
     */
    private val galleryEntry = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)

    @Before
    fun makeVideo() {
        video = File(app.cacheDir, "loop.mp4").apply { writeBytes(loop) }
        ShadowRetrieverWithFirstFrame.opened.clear()
    }

    @After
    fun resetBilling() {
        Purchases.setPremiumActiveForTesting(false)
        Purchases.setCatalogueJsonForTesting(null)
    }

    /**
     * Sends loopCount 3 for either source. A library open also adds fromMyBoomerangs and launches
     * for a result, so the scenario can report what the screen hands back.
     */
    private fun open(fromLibrary: File? = null): Pair<ActivityScenario<SaveActivity>, SaveActivity> {
        val intent = Intent(app, SaveActivity::class.java)
            .putExtra("resultVideoPath", (fromLibrary ?: video).absolutePath).putExtra("loopCount", 3)
        if (fromLibrary != null) intent.putExtra("fromMyBoomerangs", true)
        // The library opens it for a result, the editor plainly.
        val scenario = if (fromLibrary != null) ActivityScenario.launchActivityForResult<SaveActivity>(intent) else ActivityScenario.launch<SaveActivity>(intent)
        lateinit var activity: SaveActivity
        scenario.onActivity { activity = it }
        idle()
        return scenario to activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null when no sheet is showing, and also, through singleOrNull, when more than one is.
     */
    private fun sheet(activity: SaveActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<BoomerangBottomSheet>().singleOrNull()

    private fun clickInSheet(activity: SaveActivity, button: Int) {
        sheet(activity)!!.requireView().findViewById<View>(button).performClick()
        idle()
    }

    private fun remainingShown(activity: SaveActivity): String =
        sheet(activity)!!.requireView().findViewById<android.widget.TextView>(R.id.remainingBoomerangsText).text.toString()

    /**
     * Keeps the events that are absent by identity from the earlier snapshot, so an event equal in
     * name and bundle to an older one still counts as new.
     */
    private fun newEvents(before: List<Pair<String, android.os.Bundle?>>) =
        FirebaseAnalytics.loggedEventsForTesting().filter { event -> before.none { it === event } }

    /**
     * The minor and major size limits of the resizer the last render used.
     */
    private fun size() = gf.b_2.lastVideoStrategyForTesting!!.resizer!!.let { it.atMostMinor to it.atMostMajor }

    /** A catalogue of one current offering with this metadata, and no limited-time-offer placement. */
    private fun catalogue(metadata: String) = Purchases.setCatalogueJsonForTesting(
        """{"current_offering":"d","offerings":{"d":{"metadata":$metadata,"packages":[]}}}"""
    )

    @Test
    fun openingTheResultCelebratesKeepsALibraryCopyAndRendersTheLoopsInTheUsersQuality() {
        // The limits in the offering's metadata size the free render, 480 by 854 here; the
        // catalogue has no placements, so the limited-time offer has nothing to open.
        catalogue("""{"at_most_minor":480,"at_most_major":854}""")
        val (scenario, activity) = open()
        // A fresh open from the editor starts the confetti.
        assertTrue(activity.findViewById<nl.dionsegijn.konfetti.xml.KonfettiView>(R.id.konfettiView).isActive())
        // The library entry and the low-quality render are both written in the background. The
        // render is three copies of the loop because loopCount is 3.
        waitUntil { library.listFiles { f -> f.name.endsWith(".json") }?.size == 1 && lowQuality.length() == 3L * loop.size }
        assertArrayEquals(loop + loop + loop, lowQuality.readBytes())
        assertEquals(480 to 854, size())

        val json = JSONObject(library.listFiles { f -> f.name.endsWith(".json") }!!.single().readText())
        val copy = File(json.getString("path"))
        // The copy, its thumbnail and the json share one uuid in their names.
        assertEquals("boomerang_${json.getString("uuid")}.mp4", copy.name)
        assertArrayEquals(loop, copy.readBytes())
        assertTrue(File(json.getString("thumbPath")).run { name == "boomerang_${json.getString("uuid")}.jpg" && length() > 0 })
        assertEquals(3, json.getInt("loopCount"))
        assertTrue(json.getLong("createdAt") > 0)

        // Back from a paywall with premium: the shared file is rendered again in high quality.
        Purchases.setPremiumActiveForTesting(true)
        // Moving down to STARTED and back to RESUMED replays a return from a paywall. With premium
        // on, that renders the video again at 1080 by 1920.
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED).moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        val highQuality = File(app.filesDir, "boomerang_vids/boomerang_video_high_quality.mp4")
        waitUntil { highQuality.length() == 3L * loop.size }
        assertEquals(1080 to 1920, size())
    }

    @Test
    fun freeUserSavesToTheGalleryAfterTheSheetAndWatchAdThenBackGoesHome() {
        // With 4 made so far, 10 - 4 = 6 free ones remain, and a successful save raises the count
        // to 5.
        prefs.edit().putInt("totalBoomerangsCreated", 4).commit()
        val gallery = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(galleryEntry, gallery)
        val events = FirebaseAnalytics.loggedEventsForTesting()
        val (_, activity) = open()

        activity.findViewById<View>(R.id.saveToGalleryImage).performClick()
        idle()
        assertEquals(app.getString(R.string.remaining_boomerangs_message, 6), remainingShown(activity))
        // Watching the ad is what lets a free user's save go ahead.
        clickInSheet(activity, R.id.watchAdBtn)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.video_saved) && prefs.getInt("totalBoomerangsCreated", 0) == 5 }

        assertArrayEquals(loop + loop + loop, gallery.toByteArray())
        // The offerings' limits are the defaults, so the render started at the open was the only one.
        assertEquals(1, ShadowRetrieverWithFirstFrame.opened.count { it == video.absolutePath })
        // One insert named VID_….mp4 and one update setting IS_PENDING to 0: the entry is
        // published only after the bytes are written.
        val insert = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertTrue(insert.getAsString(MediaStore.Video.Media.DISPLAY_NAME).matches(Regex("VID_.*\\.mp4")))
        assertEquals(0, shadowOf(app.contentResolver).updateStatements.single().contentValues.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        val share = newEvents(events).single { it.first == "share" }.second!!
        assertEquals("gallery", share.getString("content"))

        // Once the video is saved, back goes straight home with no dialog.
        activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedExportAtTheFreeLimitShowsTheErrorAndCountsNothing() {
        // At 10 the sheet shows the limit-reached view instead of the remaining count, yet
        // watching the ad still tries the save.
        prefs.edit().putInt("totalBoomerangsCreated", 10).commit()
        // The gallery entry can't be written, as on a full disk.
        shadowOf(app.contentResolver).registerOutputStream(galleryEntry, object : OutputStream() {
            override fun write(b: Int) = throw IOException("No space left on device")
        })
        val events = FirebaseAnalytics.loggedEventsForTesting()
        val (_, activity) = open()

        activity.findViewById<View>(R.id.saveToGalleryImage).performClick()
        idle()
        val view = sheet(activity)!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.freeLimitReached).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.remainingBoomerangsGroup).visibility)
        clickInSheet(activity, R.id.watchAdBtn)
        // The failed write shows the save error, leaves the count at 10 and logs no share event.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_boomerang_error) }
        idle()

        assertEquals(10, prefs.getInt("totalBoomerangsCreated", 0))
        assertTrue(newEvents(events).none { it.first == "share" })
        // Nothing was saved, so back asks through the dialog.
        activity.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun sharesToInstagramAfterTheSheetAndToOtherAppsAtOnceForPremium() {
        val events = FirebaseAnalytics.loggedEventsForTesting()
        val (_, activity) = open()
        // The FileProvider uri of the low-quality render, which every share here sends.
        val expectedUri = Uri.parse("content://${app.packageName}.fileprovider/boomerang_vids/boomerang_video_low_quality.mp4")

        activity.findViewById<View>(R.id.shareToInstagramImage).performClick()
        idle()
        clickInSheet(activity, R.id.watchAdBtn)
        // A share starts only after the sheet's ad step, so the intent arrives later.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val instagram = shadowOf(activity).nextStartedActivity
        // Sent straight to the target app's package with the render as EXTRA_STREAM; the share
        // also counts as a created boomerang.
        assertEquals("com.instagram.android", instagram.`package`)
        assertEquals(expectedUri, instagram.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        waitUntil { prefs.getInt("totalBoomerangsCreated", 0) == 1 }

        // A premium user skips the sheet, and the general share is a chooser wrapping the send
        // intent.
        Purchases.setPremiumActiveForTesting(true)
        activity.findViewById<View>(R.id.shareMoreImg).performClick()
        idle()
        assertNull(sheet(activity))
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(expectedUri, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // Each share logs one share event, named by its destination.
        assertEquals(listOf("Instagram", "more"), newEvents(events).filter { it.first == "share" }.map { it.second!!.getString("content") })
    }

    @Test
    fun getPremiumInTheSheetOpensTheNewPaywallAndClosesTheSheet() {
        val (_, activity) = open()
        activity.findViewById<View>(R.id.shareMoreImg).performClick()
        idle()
        // Leaving for the paywall dismisses the sheet.
        clickInSheet(activity, R.id.getPremiumBtn)
        assertEquals(PaywallActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(sheet(activity))
    }

    @Test
    fun limitedTimeOfferOpensThePaywallWhenTheEventCounterReachesItsThreshold() {
        // The counter goes from 2 to 3 on this open, which is enough to open PaywallActivity for
        // the offer.
        prefs.edit().putInt("paywallEventCounter", 2).commit()
        val (scenario, activity) = open()
        waitUntil { prefs.getInt("paywallEventCounter", 0) == 3 }
        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // After the paywall shows: one ads-threshold count, nextThreshold set to 7 and increment
        // to 5, and one paywall counted for today.
        assertEquals(listOf(1, 7, 5, 1), listOf("showAdsThresholdCounter", "nextThreshold", "increment", "dailyPaywallCount").map { prefs.getInt(it, 0) })

        // A recreated screen is no fresh open: nothing is counted again.
        scenario.recreate()
        idle()
        assertEquals(1 to 3, prefs.getInt("showAdsThresholdCounter", 0) to prefs.getInt("paywallEventCounter", 0))
    }

    @Test
    fun limitedTimeOfferKeepsItsDailyCapAndSkipsPremiumUsersAndCataloguesWithoutIt() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        // The counter goes from 6 to 7 and meets nextThreshold 7, but two paywalls were already
        // shown today, so nothing opens.
        prefs.edit().putInt("paywallEventCounter", 6).putInt("nextThreshold", 7).putInt("increment", 5)
            .putInt("dailyPaywallCount", 2).putString("lastPaywallDate", today).commit()
        val (_, capped) = open()
        waitUntil { prefs.getInt("paywallEventCounter", 0) == 7 }
        assertNull(shadowOf(capped).nextStartedActivity)

        // A new day lifts the cap.
        prefs.edit().putString("lastPaywallDate", "20000101").commit()
        // The counter goes from 7 to 8, still at or past threshold 7. On showing, nextThreshold
        // grows by the increment (7 + 5 = 12), the increment grows by one (6), and the day count
        // restarts at 1 for today.
        val (_, nextDay) = open()
        waitUntil { prefs.getInt("paywallEventCounter", 0) == 8 }
        assertEquals(PaywallActivity::class.java.name, shadowOf(nextDay).nextStartedActivity.component!!.className)
        assertEquals(listOf(12, 6, 1), listOf("nextThreshold", "increment", "dailyPaywallCount").map { prefs.getInt(it, 0) })
        assertEquals(today, prefs.getString("lastPaywallDate", null))

        // A premium open and an open whose catalogue lacks the offer both leave
        // paywallEventCounter at 8. showAdsThresholdCounter still rises on every one of this
        // test's four opens.
        Purchases.setPremiumActiveForTesting(true)
        open()
        Purchases.setPremiumActiveForTesting(false)
        catalogue("{}")
        val (_, noOffer) = open()
        waitUntil { prefs.getInt("showAdsThresholdCounter", 0) == 4 }
        idle()
        assertEquals(8, prefs.getInt("paywallEventCounter", 0))
        assertNull(shadowOf(noOffer).nextStartedActivity)
        // Without the offering's limits the free render keeps 360 by 640.
        assertEquals(360 to 640, size())
    }

    /**
     * Negative cancels and keeps the screen, positive starts MainActivity, and neutral finishes
     * the screen.
     */
    @Test
    fun backBeforeSavingAsksToExitEditOrCancel() {
        val (_, activity) = open()
        fun answer(button: Int) {
            activity.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick()
            idle()
        }
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        answer(DialogInterface.BUTTON_NEUTRAL)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openedFromTheLibraryItSharesTheEntryAndDeletesIt() {
        library.mkdirs()
        val entry = File(library, "boomerang_abc.mp4").apply { writeBytes(loop) }
        val json = File(library, "boomerang_abc.json").apply { writeText("""{"loopCount":2}""") }
        val (_, activity) = open(fromLibrary = entry)
        // Opened from the library, the screen shows the share title and no confetti.
        assertEquals(app.getString(R.string.share_boomerang), activity.supportActionBar!!.title)
        assertFalse(activity.findViewById<nl.dionsegijn.konfetti.xml.KonfettiView>(R.id.konfettiView).isActive())
        // Two loops, so the json beside the entry sets loopCount in place of the intent's 3.
        waitUntil { lowQuality.length() == 2L * loop.size }
        // An entry already in the library gets no second copy.
        assertEquals(setOf(entry.name, json.name), library.list()!!.toSet())
        // From the library, back just finishes and starts nothing.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        val (scenario, second) = open(fromLibrary = entry)
        // Deleting returns RESULT_OK with the entry's path as deletedPath and removes both the mp4
        // and its json.
        shadowOf(second).clickMenuItem(R.id.action_delete)
        waitUntil { second.isFinishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertEquals(entry.absolutePath, scenario.result.resultData.getStringExtra("deletedPath"))
        assertFalse(entry.exists() || json.exists())
    }

    @Test
    fun recreationKeepsTheSaveTheLibraryCopyAndTheOnceOnlyCount() {
        shadowOf(app.contentResolver).registerOutputStream(galleryEntry, ByteArrayOutputStream())
        val (scenario, activity) = open()
        activity.findViewById<View>(R.id.saveToGalleryImage).performClick()
        idle()
        clickInSheet(activity, R.id.watchAdBtn)
        // Three library files, the mp4, jpg and json of one entry, and a count of 1.
        waitUntil { prefs.getInt("totalBoomerangsCreated", 0) == 1 && library.list()?.size == 3 }

        // The recreated screen must not celebrate again, make a second library entry or count the
        // boomerang twice.
        scenario.recreate()
        lateinit var recreated: SaveActivity
        scenario.onActivity { recreated = it }
        idle()
        assertFalse(recreated.findViewById<nl.dionsegijn.konfetti.xml.KonfettiView>(R.id.konfettiView).isActive())
        recreated.findViewById<View>(R.id.saveToGalleryImage).performClick()
        idle()
        // Already counted, so this one is given back: 10 - 1 + 1.
        assertEquals(app.getString(R.string.remaining_boomerangs_message, 10), remainingShown(recreated))
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2), ByteArrayOutputStream())
        clickInSheet(recreated, R.id.watchAdBtn)
        // Two updates means the second save was published as well.
        waitUntil { shadowOf(app.contentResolver).updateStatements.size == 2 }
        idle()
        assertEquals(1, prefs.getInt("totalBoomerangsCreated", 0))
        assertEquals(3, library.list()!!.size)
        recreated.onBackPressed()
        // Back goes home even from the recreated screen, so the saved state survived recreation.
        assertEquals(MainActivity::class.java.name, shadowOf(recreated).nextStartedActivity.component!!.className)
    }
}
