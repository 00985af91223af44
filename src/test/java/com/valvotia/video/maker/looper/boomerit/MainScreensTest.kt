/*
 * Drives the main screen, the camera screen and the boomerang library under Robolectric by
 * clicking views and reading what each activity's shadow recorded. Every launch drains the main
 * looper before returning, so work the screen posted while starting has already run when a test
 * looks at it. Each shadow keeps queues of started activities, and every next… call removes the
 * head, so tests also pop entries they don't check to keep later pops lined up. Inputs are set up
 * first: durations registered for content uris, granted or denied permissions, and entry files
 * written under filesDir/my_boomerangs.
 */
package com.valvotia.video.maker.looper.boomerit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The main screen's three jobs: select a video, take one with the camera, and My boomerangs. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    /**
     * A getter, so the context is looked up on each use rather than when the test instance is
     * built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BoomeritApp>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * onActivity runs its block on the main thread before returning, so the lateinit is set when
     * it is read; the idle then runs whatever the activity posted while starting.
     */
    private fun <T : Activity> launch(type: Class<T>): T {
        lateinit var activity: T
        ActivityScenario.launch(type).onActivity { activity = it }
        idle()
        return activity
    }

    /**
     * Both 20000 ms and 20001 ms are picked, so the 20 s limit is checked on both sides: exactly
     * 20 s still goes to the editor, and one millisecond more goes to the trimmer.
     */
    @Test
    fun selectVideoOpensTheEditorUpTo20sTheTrimmerBeyondAndACancelledPickNothing() {
        val activity = launch(MainActivity::class.java)
        val shadow = shadowOf(activity)
        // Each pick uses a uri ending in its own duration, so the three picks never share
        // metadata; it returns the screen started after the picker answers, or null when nothing
        // was started.
        fun pick(resultCode: Int, durationMs: String): Intent? {
            val uri = Uri.parse("content://media/external/video/media/$durationMs")
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs)
            activity.findViewById<View>(R.id.selectVideoBtn).performClick()
            // The picker is recorded in both the plain queue and the for-result queue; popping the
            // plain one here leaves that queue's head on whatever the result starts.
            shadow.nextStartedActivity // the picker, also listed among the plain starts
            val request = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            assertEquals("video/*", request.intent.type)
            // A cancelled pick hands back no data intent at all.
            shadow.receiveResult(request.intent, resultCode, Intent().setData(uri).takeIf { resultCode == Activity.RESULT_OK })
            return shadow.nextStartedActivity?.also {
                assertEquals(uri, it.getParcelableExtra<Uri>("videoUri"))
            }
        }
        assertEquals(EditorActivity::class.java.name, pick(Activity.RESULT_OK, "20000")!!.component!!.className)
        assertEquals(BigVideoTrimmerActivity::class.java.name, pick(Activity.RESULT_OK, "20001")!!.component!!.className)
        assertNull(pick(Activity.RESULT_CANCELED, "1000"))
    }

    @Test
    fun takeVideoAsksForCameraAndMicrophoneAndOpensTheCameraOnlyWhenBothAreGranted() {
        val activity = launch(MainActivity::class.java)
        val shadow = shadowOf(activity)
        activity.findViewById<View>(R.id.takeVideoBtn).performClick()
        val request = shadow.lastRequestedPermission
        // The permission request shows up as a started activity; taking it off the queue lets the
        // later null check mean that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.nextStartedActivity.action)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // Camera granted with the microphone denied still blocks the camera: both must be granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertNull(shadow.nextStartedActivity)
        assertEquals(app.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast())

        // With both already granted, the click skips the request and starts the camera screen
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.takeVideoBtn).performClick()
        idle()
        assertEquals(CameraActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun cameraScreenRefusedOrWithoutACameraShowsTheMessageAndItsTimerMenuStillPicks1To4s() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        launch(CameraActivity::class.java)
        assertEquals(app.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast())

        // Granted, but this host has no camera: CameraX starts (from the manifest) and finds none.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = launch(CameraActivity::class.java)
        // The unavailable message comes only once the camera provider has finished starting, so
        // the test waits for it.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.camera_unavailable) }
        assertTrue(ProcessCameraProvider.getInstance(activity).get().availableCameraInfos.isEmpty())

        val current = activity.findViewById<ImageView>(R.id.time_camera_current)
        // Each pass opens the timer menu from the current icon and checks the option is offered.
        // It then picks the option and expects the item hidden again, with that very drawable
        // instance now on the current icon.
        for (id in listOf(R.id.time_camera_one_second, R.id.time_camera_three_seconds, R.id.time_camera_four_seconds, R.id.time_camera_two_seconds)) {
            val item = activity.findViewById<ImageView>(id)
            current.performClick()
            assertEquals(View.VISIBLE, item.visibility)
            item.performClick()
            assertEquals(View.GONE, item.visibility)
            assertSame(item.drawable, current.drawable)
        }
        // No camera, so no flash unit: the torch stays off. Flip and capture leave the screen as it is.
        val flash = activity.findViewById<ImageView>(R.id.flash_camera_button)
        flash.performClick()
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.drawable).createdFromResId)
        activity.findViewById<View>(R.id.flip_camera_button).performClick()
        // Cleared so that the toast checked next can only come from the capture click.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.camera_capture_button).performClick()
        assertEquals(app.getString(R.string.camera_unavailable), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun myBoomerangsListsTheSavedEntriesNewestFirstOpensOneAndDropsTheDeletedOne() {
        var activity = launch(MyBoomerangsActivity::class.java)
        waitUntil { activity.findViewById<View>(R.id.empty_text).visibility == View.VISIBLE }

        val library = File(app.filesDir, "my_boomerangs").apply { mkdirs() }
        // Both entries take their fields from createdAt: the thumbnail is createdAt × 4 wide (old
        // 4, new 8) and loopCount is createdAt + 3 (old 4, new 5). The mp4 files themselves are
        // never written.
        for ((name, createdAt) in listOf("old" to 1L, "new" to 2L)) {
            val thumb = File(library, "boomerang_$name.jpg")
            thumb.outputStream().use { Bitmap.createBitmap(createdAt.toInt() * 4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            File(library, "boomerang_$name.json").writeText(JSONObject()
                .put("path", File(library, "boomerang_$name.mp4").absolutePath).put("thumbPath", thumb.absolutePath)
                .put("createdAt", createdAt).put("loopCount", createdAt.toInt() + 3).toString())
        }
        // Launched again so the list is read from the files just written.
        activity = launch(MyBoomerangsActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.boomerangs_recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_text).visibility)
        assertEquals(2, list.childCount)
        val thumbnail = list.getChildAt(0).findViewById<ImageView>(R.id.boomerang_thumbnail).drawable as BitmapDrawable
        // A width of 8 means the first row is the entry with createdAt 2, so the newer entry comes
        // first.
        assertEquals(8, thumbnail.bitmap.width)

        list.getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SaveActivity::class.java.name, open.component!!.className)
        assertEquals(File(library, "boomerang_new.mp4").absolutePath, open.getStringExtra("resultVideoPath"))
        assertEquals(5, open.getIntExtra("loopCount", 0))
        assertTrue(open.getBooleanExtra("fromMyBoomerangs", false))

        // Handing the opened path back as deletedPath is how the save screen reports a deletion,
        // and the list must drop that row.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, Intent().putExtra("deletedPath", open.getStringExtra("resultVideoPath")))
        // Advances the clock by a second so that delayed work posted after the result has run
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(File(library, "boomerang_old.mp4").absolutePath,
            shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("resultVideoPath"))
    }
}
