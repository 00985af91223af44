/*
 * Opens the app the way the launcher does: the launch intent comes from the package manager, so
 * the manifest's launcher entry decides which activity starts. The test requires that activity to
 * be MainActivity with its three buttons visible, then draws the screen into a PNG.
 */
package com.valvotia.video.maker.looper.boomerit

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the launcher entry of the manifest, opened as the system would, shows the main
 * screen. Run alone (see README) it is the app's start command, and leaves a picture of the
 * first screen in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartAppTest {

    @Test
    fun launcherOpensMainScreenWithItsThreeButtons() {
        val app = ApplicationProvider.getApplicationContext<BoomeritApp>()
        // This is null when no activity is registered for the launcher, and the !! then fails the
        // test before anything opens.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).onActivity { activity ->
            assertTrue(activity is MainActivity)
            for (id in listOf(R.id.selectVideoBtn, R.id.takeVideoBtn, R.id.myBoomerangsBtn)) {
                assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
            }
            val screen = activity.window.decorView
            // The bitmap takes the laid-out decor view's size, which follows the 360x640 dp screen
            // set by the qualifiers.
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(android.graphics.Canvas(picture))
            // The path is relative to the working directory, and outputStream throws if the target
            // folder does not exist.
            File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
