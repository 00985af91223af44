/*
 * Shows a newly made or previously saved boomerang in a looping, silent preview, and lets the user
 * save it to the gallery or share it to Instagram or to other apps. On creation it copies a new
 * boomerang into the app's library. It then renders a shareable video whose size depends on the
 * premium entitlement and on limits read from the current RevenueCat offering. Each share action
 * waits in runProgressLoop until the newest render marks itself ready. When the entitlement passed
 * to a share handler is false, a bottom sheet shows the remaining count, and the chosen target is
 * stored in shareTarget so a rewarded ad can resume it. Counters in the AppPreferences shared
 * preferences track created boomerangs and decide when to show a limited-time offer paywall on
 * fresh starts.
 */
package com.valvotia.video.maker.looper.boomerit

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import ads.RewardedAdManager
import app.billing.BillingViewModel
import binding.ActivitySaveBinding
import app.monetization.BoomerangBottomSheet
import livedata.observeValue
import paywall.PaywallManager
import share.exportVideoToGallery
import share.shareVideo
import share.shareVideoToInstagram
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import org.json.JSONObject

/**
 * Implements MonetizationListener so the remaining-boomerangs bottom sheet can start the rewarded
 * ad flow through onWatchAdRequested.
 */
class SaveActivity : AppCompatActivity(), BoomerangBottomSheet.MonetizationListener {

    /**
     * Created on first use and shared by every progressive media source built in setupPlayer; the
     * second argument is the user agent string.
     */
    private val dataSourceFactory: DataSource.Factory by lazy { DefaultDataSourceFactory(this, "Boomerit") }

    private lateinit var binding: ActivitySaveBinding

    /**
     * Null while the activity is stopped; built in onStart and released in onStop.
     */
    private var player: ExoPlayer? = null

    /**
     * Free-tier allowance used to work out the remaining count shown in the bottom sheet; replaced
     * by the offering's max_boomerangs_limit metadata, falling back to 10.
     */
    private var maxBoomerangsLimit: Int = 10

    /**
     * Free-tier output size limits handed to the render; overwritten from offering metadata, and a
     * change in either value forces a new render.
     */
    private var maxMinorSize = 360

    private var maxMajorSize = 640

    private lateinit var billingViewModel: BillingViewModel

    /**
     * Path of the latest render's output file; it is set at the start of renderBoomerangVideo,
     * before the file is complete, so readers must wait for isBoomerangReady.
     */
    private var boomerangToSharePath: String? = null

    private var isBoomerangReady = false

    /**
     * Incremented for each render and captured as a token, so only the newest render's completion
     * sets isBoomerangReady.
     */
    private var renderCount = 0

    /**
     * Set after the first successful save or share; it turns back navigation into a jump to
     * MainActivity and adds one back to the remaining count, since this boomerang was already
     * counted.
     */
    private var isSavedBoomerang = false

    /**
     * True when opened from the library; such items are not copied again, get a delete menu and
     * simply close on back.
     */
    private var isFromMyBoomerangs = false
    /**
     * Only set for library items: the video and its JSON metadata, both removed by
     * deleteBoomerang.
     */
    private var sourceFile: File? = null
    private var metadataFile: File? = null



    /**
     * Input video path from the resultVideoPath extra; because it is lateinit, code that may run
     * before onCreate assigns it checks isInitialized first.
     */
    private lateinit var singleLoopBoomerangPath: String

    /**
     * Number of times the single loop is repeated in the rendered video; set from the intent, then
     * saved state, then library metadata, each overriding the previous, and never used below 1.
     */
    private var loopCount: Int = 3

    /**
     * Premium value from the previous entitlement callback, null until the first one;
     * onPremiumStatusChanged compares against it to skip renders when nothing changed.
     */
    private var previousPremiumState: Boolean? = null
    /**
     * True once any render has been started in this instance.
     */
    private var hasLoaded = false

    /**
     * Share action picked while not entitled, replayed after the rewarded ad; it survives
     * recreation through its enum name.
     */
    private var shareTarget: ShareTarget? = null

    /**
     * True only for a creation without saved state, and cleared after the first entitlement
     * callback, so the ad counter and paywall check run once per fresh start.
     */
    private var isFreshStart = false

    /**
     * Set by the reward listener and cleared when the ad is shown; checked on dismissal to decide
     * whether the pending share continues.
     */
    private var adFinished = false

    /**
     * Guards saveMasterBoomerang so the library copy is written only once, even across recreation.
     */
    private var hasSavedMasterBoomerang = false

    companion object {
        /**
         * Requested only below Android Q in saveToGallery; 10 is the request code matched in
         * onRequestPermissionsResult.
         */
        private val storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
    }

    /**
     * True only when every listed permission is granted; with one entry, that means write access
     * to external storage.
     */
    private fun hasStoragePermission(): Boolean {
        return storagePermissions.all {
            ContextCompat.checkSelfPermission(baseContext, it) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Suspends the caller until the current render is ready and shows the loading overlay
     * meanwhile; if the render is already ready it returns at once and leaves the overlay alone.
     * The flag is polled every 200 ms, so a share may start up to one interval after the render
     * finishes.
     */
    private suspend fun runProgressLoop() {
        if (isBoomerangReady) {
            return
        }
        binding.loadingLayout.container.visibility = View.VISIBLE
        delay(200)
        while (!isBoomerangReady) {
            delay(200)
        }
        binding.loadingLayout.container.visibility = View.GONE
    }

    /**
     * Deletes the library video, its metadata and its thumbnail off the main thread; only the
     * video's deletion decides success. On success the caller receives RESULT_OK with the deleted
     * path under deletedPath; otherwise a toast is shown and the screen stays open.
     */
    private fun deleteBoomerang() {
        lifecycleScope.launch(Dispatchers.IO) {
            val videoDeleted = sourceFile?.delete() == true
            metadataFile?.delete()
            // The thumbnail beside the video shares its base name, as saveMasterBoomerang writes it.
            sourceFile?.let { File(it.parentFile, it.name.replace(".mp4", ".jpg")).delete() }

            if (videoDeleted) {
                val resultIntent = Intent().apply {
                    putExtra("deletedPath", sourceFile?.absolutePath)
                }
                withContext(Dispatchers.Main) {
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@SaveActivity, "Failed to delete boomerang", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }



    /**
     * Count of boomerangs saved or shared by non-premium users, stored under
     * totalBoomerangsCreated; 0 when it was never written.
     */
    private fun getTotalBoomerangsCreated(): Int {
        val sharedPreferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("totalBoomerangsCreated", 0)
    }

    /**
     * Tracks ad display frequency and conditionally shows the limited-time offer paywall
     */
    private fun updateAdCounter(isPremium: Boolean) {
        // showAdsThresholdCounter counts every fresh start, premium or not.
        val prefs = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("showAdsThresholdCounter", prefs.getInt("showAdsThresholdCounter", 0) + 1)
        editor.apply()
        if (!isPremium) {
            // Only non-premium users reach the paywall check, and only when an offering exists for
            // limited-time-offer-placement; fetch errors are ignored.
            Purchases.sharedInstance.getOfferingsWith(
                onError = { },
                onSuccess = { offerings ->
                    val limitedTimeOffer = offerings.getCurrentOfferingForPlacement("limited-time-offer-placement")
                    if (limitedTimeOffer != null) {
                        val sharedPreferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        val paywallEditor = sharedPreferences.edit()

                        // The defaults give a first show at the third event, then gaps that grow
                        // by one each time: at counter 3 the paywall shows and the threshold moves
                        // to 7 with increment 5, then to 12 with increment 6, and so on.
                        var paywallEventCounter = sharedPreferences.getInt("paywallEventCounter", 0)
                        var nextPaywallThreshold = sharedPreferences.getInt("nextThreshold", 3)
                        var paywallIncrement = sharedPreferences.getInt("increment", 4)

                        // Fetch and initialize daily paywall count
                        var dailyPaywallCount = sharedPreferences.getInt("dailyPaywallCount", 0)
                        val lastPaywallDate = sharedPreferences.getString("lastPaywallDate", "")

                        // Day key in yyyyMMdd form; when it changes, the daily count resets, which
                        // allows at most two shows per day.
                        val today: String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
                        // Reset if it's a new day
                        if (lastPaywallDate != today) {
                            dailyPaywallCount = 0
                            paywallEditor.putInt("dailyPaywallCount", dailyPaywallCount)
                            paywallEditor.putString("lastPaywallDate", today)
                            paywallEditor.apply()
                        }

                        // The event counter advances on every call, whether or not the paywall
                        // shows, and is saved below.
                        paywallEventCounter++
                        if (paywallEventCounter >= nextPaywallThreshold && dailyPaywallCount < 2) {
                            val params = Bundle().apply {
                                putInt("value", paywallEventCounter)
                            }
                            FirebaseAnalytics.getInstance(this).logEvent("show_limited_time_offer_paywall", params)
                            // The paywall starts only while the activity is alive, but the daily
                            // count and threshold advance either way.
                            if (!isFinishing && !isDestroyed) {
                                PaywallManager.startPaywall(this)
                            }
                            dailyPaywallCount++
                            paywallEditor.putInt("dailyPaywallCount", dailyPaywallCount)
                            // Calculate the next threshold
                            nextPaywallThreshold += paywallIncrement
                            paywallIncrement++
                            paywallEditor.putInt("nextThreshold", nextPaywallThreshold)
                            paywallEditor.putInt("increment", paywallIncrement)
                            paywallEditor.putString("lastPaywallDate", today)
                        }
                        // Save updated values
                        paywallEditor.putInt("paywallEventCounter", paywallEventCounter)
                        paywallEditor.apply()
                    }
                },
            )
        }
    }

    /**
     * On press, both axes shrink by 0.1 relative to the current scale over 130 ms; on release the
     * running animation is cancelled and the view returns to full scale, so a press from 1.0 goes
     * to 0.9 and back. Other actions are left untouched.
     */
    private fun animateButtonPress(buttonView: View, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                buttonView.animate().scaleXBy(-0.1f).setDuration(130).start()
                buttonView.animate().scaleYBy(-0.1f).setDuration(130).start()
            }

            MotionEvent.ACTION_UP -> {
                buttonView.animate().cancel()
                buttonView.animate().scaleX(1f).setDuration(130).start()
                buttonView.animate().scaleY(1f).setDuration(130).start()
            }
        }
    }

    /**
     * Increments the counter for total boomerangs created
     */
    private fun incrementBoomerangsCreated() {
        // Called only for a non-premium user's first save or share of this boomerang.
        val sharedPreferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("totalBoomerangsCreated", sharedPreferences.getInt("totalBoomerangsCreated", 0) + 1)
        editor.apply()
    }

    /**
     * The remaining count reaches the sheet through its arguments under remaining_boomerangs; the
     * sheet is shown with no tag.
     */
    private fun showRemainingBoomerangsDialog(remaining: Int) {
        val sheet = BoomerangBottomSheet()
        sheet.arguments = Bundle().apply { putInt("remaining_boomerangs", remaining) }
        sheet.show(supportFragmentManager, null)
    }

    /**
     * Builds a looping player for the single-loop input, not the rendered output, and starts
     * playback as soon as the player is prepared.
     */
    private fun setupPlayer() {
        // Returning no audio sink means no audio renderer is built, so the preview plays without
        // sound.
        val audiolessRenderersFactory = object : DefaultRenderersFactory(this) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean
            ): AudioSink? = null
        }

        player = ExoPlayer.Builder(
            this,
            audiolessRenderersFactory,
            DefaultMediaSourceFactory(this@SaveActivity)
        ).build().apply {
            // REPEAT_MODE_ALL replays the single item endlessly, which gives the on-screen
            // boomerang loop.
            repeatMode = Player.REPEAT_MODE_ALL
            binding.playerView.player = this
        }

        val mediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(singleLoopBoomerangPath)))
        player?.setMediaSource(mediaSource)
        player?.prepare()
        player?.playWhenReady = true
    }

    /**
     * Reads loopCount from the library item's JSON. A missing key keeps the current value, values
     * below 1 become 1, and runCatching ignores unreadable or malformed files.
     */
    private fun loadLoopCountFromMetadata() {
        val file = metadataFile ?: return
        runCatching {
            val json = JSONObject(file.readText())
            loopCount = json.optInt("loopCount", loopCount).coerceAtLeast(1)
        }
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
     */
    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
    }

    /**
     * Pads the root view by the system bar insets, since edge-to-edge drawing lets content extend
     * under the bars.
     */
    private fun applyWindowInsets(view: View,insets: WindowInsetsCompat): WindowInsetsCompat {
        val pad = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(pad.left, pad.top, pad.right, pad.bottom)
        return insets
    }

    /**
     * Each click reads the entitlement value through observeValue, then either shares or shows the
     * remaining-boomerangs sheet.
     */
    private fun onInstagramClick(it: View) {
        billingViewModel.entitlements.observeValue(this) { canShare -> handleInstagramAccess(canShare) }
    }

    /**
     * Without entitlement, the sheet shows the limit minus the created count, plus one when this
     * boomerang was already counted: limit 10, created 4 and already saved gives 7. The target is
     * stored so showRewardedAd can resume it.
     */
    private fun handleInstagramAccess(canShare: Boolean) {
        if (canShare) { shareToInstagram() } else {
            val created = getTotalBoomerangsCreated()
            showRemainingBoomerangsDialog(maxBoomerangsLimit - created + if (isSavedBoomerang) 1 else 0)
            shareTarget = ShareTarget.INSTAGRAM
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the click listener still fires after the
     * press animation.
     */
    private fun onInstagramTouch(v: View, e: MotionEvent): Boolean {
        animateButtonPress(v, e)
        return false
    }

    private fun onMoreTouch(v: View, e: MotionEvent): Boolean {
        animateButtonPress(v, e)
        return false
    }

    private fun onGalleryTouch(v: View, e: MotionEvent): Boolean {
        animateButtonPress(v, e)
        return false
    }

    /**
     * Toolbar navigation uses the same three-way logic as the system back button.
     */
    private fun navigateBack(v: View) {
        onBackPressed()
    }

    /**
     * After an offerings error the limits keep their defaults; a render is forced only if none has
     * started yet, and otherwise the entitlement is simply rechecked.
     */
    private fun retryOfferingsFetch(error: PurchasesError) {
        refreshPremiumState(!hasLoaded)
    }

    /**
     * The old limits are captured first so the comparison below can tell whether this fetch
     * changed them. Each metadata value must be an Int; anything else, or a missing key, falls
     * back to 10, 360 and 640. For example, at_most_minor 480 replaces 360, the pair differs and a
     * new free render starts.
     */
    private fun applyOfferingsMetadata(offerings: Offerings) {
        val limits = maxMinorSize to maxMajorSize
        maxBoomerangsLimit = offerings.current?.metadata?.get("max_boomerangs_limit") as? Int ?: 10
        maxMinorSize = offerings.current?.metadata?.get("at_most_minor") as? Int ?: 360
        maxMajorSize = offerings.current?.metadata?.get("at_most_major") as? Int ?: 640

        // Only new limits change the free output size, so only they force a render; otherwise the
        // render already started is kept.
        refreshPremiumState(limits != (maxMinorSize to maxMajorSize))
    }

    private fun onGalleryClick(view: View) {
        billingViewModel.entitlements.observeValue(this) { canSave -> handleGalleryAccess(canSave) }
    }

    /**
     * Errors thrown while starting the save or showing the sheet are recorded and reported with a
     * toast instead of crashing the screen.
     */
    private fun handleGalleryAccess(canSave: Boolean) {
        try {
            if (canSave) { saveToGallery() } else {
                val created = getTotalBoomerangsCreated()
                showRemainingBoomerangsDialog(maxBoomerangsLimit - created + if (isSavedBoomerang) 1 else 0)
                shareTarget = ShareTarget.GALLERY
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Toast.makeText(this, getString(R.string.save_boomerang_error), Toast.LENGTH_LONG).show()
        }
    }

    private fun onMoreClick(view: View) {
        billingViewModel.entitlements.observeValue(this) { canShare -> handleMoreAccess(canShare) }
    }

    /**
     * Same remaining-count rule as the Instagram path, with MORE stored as the pending target.
     */
    private fun handleMoreAccess(canShare: Boolean) {
        if (canShare) { shareToMore() } else {
            val created = getTotalBoomerangsCreated()
            showRemainingBoomerangsDialog(maxBoomerangsLimit - created + if (isSavedBoomerang) 1 else 0)
            shareTarget = ShareTarget.MORE
        }
    }


    /**
     * Extracts the first frame of [videoFile] and saves it as a JPEG in the same directory.
     * [uuid] is used to name the file as boomerang_$uuid.jpg.
     */
    private fun saveThumbnail(videoFile: File, uuid: String): File {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoFile.absolutePath)
            // Takes the frame at time 0; if none can be decoded, the IllegalStateException
            // propagates to saveMasterBoomerang, which records it.
            val bitmap = retriever.getFrameAtTime(0)
                ?: throw IllegalStateException("Could not retrieve frame")

            val thumbFile = File(videoFile.parentFile, "boomerang_$uuid.jpg")
            // The JPEG is written at quality 90 and the stream is closed by use, while finally
            // releases the retriever on every path.
            thumbFile.outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            return thumbFile
        } finally {
            retriever.release()
        }
    }

    /**
     * Every render first clears the ready flag, so share actions started during a render wait in
     * runProgressLoop until the newest render's completion callback sets it again.
     */
    private fun renderBoomerangVideo(isPremium: Boolean) {
        // Clearing the flag first makes any share started from now on wait for this render.
        isBoomerangReady = false
        // render holds this call's number: if render 1 is still running when render 2 starts,
        // renderCount becomes 2 and render 1's completion is ignored.
        val render = ++renderCount
        val videoDir = File(filesDir, "boomerang_vids").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        // Premium and free renders write to different fixed file names, so a new render of the
        // same tier overwrites the previous file.
        boomerangToSharePath = File(
            videoDir, if (isPremium) {
                "boomerang_video_high_quality.mp4"
            } else "boomerang_video_low_quality.mp4"
        ).absolutePath
        // uf.a_2 receives 1080 and 1920 for premium users and the offering-driven limits for free
        // users.
        val size = if (isPremium) {
            uf.a_2(1080, 1920)
        } else {
            uf.a_2(maxMinorSize, maxMajorSize)
        }

        // Read source video metadata so the output keeps the frame rate and bitrate of the original video.
        val retriever = MediaMetadataRetriever().apply {
            setDataSource(singleLoopBoomerangPath)
        }
        // If the key is absent or its value does not parse, the result is null and builder.d is
        // never called.
        val srcFrameRate = retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE
        )?.toFloatOrNull()
        val srcBitRate = retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_BITRATE
        )?.toIntOrNull()
        retriever.release()
        val auto = srcFrameRate to srcBitRate
        val loops = loopCount.coerceAtLeast(1)
        val builder = xf.c_2.b_2().a(size)
        // Only positive values are passed on; a frame rate of 29.97 is rounded to 30 before
        // builder.d.
        auto.first?.takeIf { it > 0f }?.let { builder.d(it.roundToInt()) }
        auto.second?.takeIf { it > 0 }?.let { builder.b(it) }
        val options = builder.e(0.5f).c()
        val boomerangVideoCreator = gf.b_2
            .c(boomerangToSharePath!!)
            .h(
                options
            )
        // The single-loop input is passed once per loop, three times for the default loopCount of
        // 3.
        repeat(loops) {
            boomerangVideoCreator.a(
                hf.d_2.VIDEO, singleLoopBoomerangPath
            )
        }
        boomerangVideoCreator.d(object : gf.c_2 {
            override fun a(resultCode: Int) {
                // A render replaced by a newer one while running leaves the flag to that one.
                if (render == renderCount) setRenderReadyPublic(true)
            }

            override fun b(progress: Double) {

            }

            override fun c(error: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(error)
                Toast.makeText(
                    this@SaveActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG
                ).show()
                // Back would ask about a new, unsaved boomerang; a failed render closes the screen.
                if (isSavedBoomerang) onBackPressed() else finish()
            }

            override fun d() {

            }
        }).i(null)
    }

    /**
     * Returns early when the input path is not yet set, since a render needs it. Otherwise the
     * entitlement value goes to onPremiumStatusChanged, and firstLoadParameter forces a render.
     */
    private fun refreshPremiumState(firstLoadParameter: Boolean) {
        if (!::singleLoopBoomerangPath.isInitialized) return
        billingViewModel.entitlements.observeValue(this) { premium -> onPremiumStatusChanged(firstLoadParameter, premium) }
    }

    /**
     * A render starts when forced, when the premium value differs from the previous callback or
     * there was none, or when nothing has been rendered yet. So onResume's unforced check with an
     * unchanged value renders nothing, while a switch from free to premium renders the
     * high-quality file.
     */
    private fun onPremiumStatusChanged(firstLoadParameter: Boolean, premium: Boolean) {
        val isCacheOnlyFirstLoad = previousPremiumState != null && previousPremiumState == premium
        if (firstLoadParameter || !isCacheOnlyFirstLoad || !hasLoaded) {
            renderBoomerangVideo(premium)
            hasLoaded = true
        }
        // The ad counter and paywall check run only on the first callback after a fresh start.
        if (isFreshStart) {
            updateAdCounter(premium)
            isFreshStart = false
        }
        previousPremiumState = premium
    }

    /**
     * Copies the rendered loop into the "my_boomerangs" library together with a thumbnail and a metadata file
     */
    private fun saveMasterBoomerang() {
        // Library items are already stored, so only new boomerangs are copied. The flag is set
        // before the background job starts, so repeated calls in this instance do nothing.
        if (!hasSavedMasterBoomerang && !isFromMyBoomerangs) {
            hasSavedMasterBoomerang = true
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // The isInitialized check lets this run even before the path field is
                    // assigned, reading the intent directly; with no extra, nothing is saved.
                    val sourcePath = if (::singleLoopBoomerangPath.isInitialized) {
                        singleLoopBoomerangPath
                    } else {
                        intent.getStringExtra("resultVideoPath") ?: return@launch
                    }
                    val boomerangsDir = File(filesDir, "my_boomerangs")
                    boomerangsDir.mkdirs()
                    // One random UUID names the video, thumbnail and JSON alike, which lets
                    // deleteBoomerang and onCreate find the sibling files from the video's name.
                    val uuid = UUID.randomUUID().toString()
                    val videoFile = File(boomerangsDir, "boomerang_$uuid.mp4")
                    // copyTo with overwrite false throws if the target exists; this failure, or
                    // any later one, is recorded by the catch below.
                    File(sourcePath).copyTo(videoFile, false)
                    val thumbFile = saveThumbnail(videoFile, uuid)
                    val json = JSONObject().apply {
                        put("uuid", uuid)
                        put("path", videoFile.absolutePath)
                        put("thumbPath", thumbFile.absolutePath)
                        put("createdAt", System.currentTimeMillis())
                        // The stored loop count lets a later reopen from the library render the
                        // same number of loops.
                        put("loopCount", loopCount)
                    }
                    File(boomerangsDir, "boomerang_$uuid.json").writeText(json.toString())
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * MonetizationListener callback that starts the rewarded ad flow for the stored shareTarget.
     */
    override fun onWatchAdRequested() {
        showRewardedAd()
    }

    /**
     * Shows the loaded rewarded ad, or continues the chosen share right away when none is loaded.
     * After the ad the share only continues if the reward was earned.
     */
    private fun showRewardedAd() {
        val adManager = RewardedAdManager
        if (adManager.rewardedAd != null) {
            val contentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    val manager = RewardedAdManager
                    // The shown ad is dropped and a new one requested, so the next request finds a
                    // fresh ad.
                    manager.rewardedAd = null
                    manager.loadAd(applicationContext)
                    if (adFinished) {
                        when (shareTarget) {
                            ShareTarget.GALLERY -> saveToGallery()
                            ShareTarget.INSTAGRAM -> shareToInstagram()
                            ShareTarget.MORE -> shareToMore()
                            null -> {}
                        }
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    adFinished = false
                }
            }
            // The content callback is attached before show so the dismissal is observed.
            adManager.rewardedAd?.fullScreenContentCallback = contentCallback
            adManager.rewardedAd?.show(this, object : OnUserEarnedRewardListener {
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    adFinished = true
                }
            })
        } else {
            // With no loaded ad the pending share runs at once; a null target does nothing.
            when (shareTarget) {
                ShareTarget.GALLERY -> saveToGallery()
                ShareTarget.INSTAGRAM -> shareToInstagram()
                ShareTarget.MORE -> shareToMore()
                null -> {}
            }
        }
    }

    /**
     * Marks whether the rendered boomerang is ready to share
     */
    fun setRenderReadyPublic(ready: Boolean) {
        isBoomerangReady = ready
    }

    /**
     * Library items simply close; a saved or shared new boomerang returns to MainActivity; an
     * unsaved one first asks through the exit dialog.
     */
    override fun onBackPressed() {
        when {
            isFromMyBoomerangs -> {
                finish()
            }
            isSavedBoomerang -> {
                openMainActivity()
            }
            else -> {
                showExitDialog()
            }
        }
    }

    /**
     * Order matters here: the input path and loop count are set before saveMasterBoomerang and the
     * first forced render, because both read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the binding
        binding = ActivitySaveBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        // Set up window insets listener for proper layout with system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            applyWindowInsets(view, insets)
        }

        // Setup toolbar
        setSupportActionBar(binding.toolbar)

        // The entitlements value of this view model decides render quality and share access
        // throughout the screen.
        billingViewModel = ViewModelProvider(this, BillingViewModel.BillingViewModelFactory())[BillingViewModel::class.java]

        // A restored instance skips the ad counter, the paywall check and the confetti.
        isFreshStart = savedInstanceState == null
        binding.toolbar.setNavigationOnClickListener { navigateBack(it) }

        // Get the boomerang path from the Intent
        singleLoopBoomerangPath = intent.getStringExtra("resultVideoPath")!!
        loopCount = intent.getIntExtra("loopCount", 3)

        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent for the loop count.
            loopCount = savedInstanceState.getInt("loopCount", loopCount)
            // Read here, as saveMasterBoomerang below runs before onRestoreInstanceState.
            hasSavedMasterBoomerang = savedInstanceState.getBoolean("hasSavedMasterBoomerang")
        }
        isFromMyBoomerangs = intent.getBooleanExtra("fromMyBoomerangs", false)
        if (isFromMyBoomerangs) {
            sourceFile = File(singleLoopBoomerangPath)
            // The metadata file sits beside the video, with .json in place of .mp4; when present,
            // its loop count overrides both the intent and saved state.
            val candidate = File(sourceFile!!.parentFile, sourceFile!!.name.replace(".mp4", ".json"))
            if (candidate.exists()) {
                metadataFile = candidate
                loadLoopCountFromMetadata()
            }
            supportActionBar?.title = getString(R.string.share_boomerang)
        }


        // Runs before the first render, and does nothing for library items or when an earlier
        // instance already saved.
        saveMasterBoomerang()

        // Forced render for the current entitlement; later calls from onResume and the offerings
        // callback render again only on change.
        refreshPremiumState(true)

        // Offering metadata may change the free limits after the first render has already started.
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error -> retryOfferingsFetch(error) },
            onSuccess = { offerings -> applyOfferingsMetadata(offerings) })

        // Clicks check the entitlement; the touch listeners below only animate and return false.
        binding.saveToGalleryImage.setOnClickListener { onGalleryClick(it) }
        binding.shareToInstagramImage.setOnClickListener { onInstagramClick(it) }
        binding.shareMoreImage.setOnClickListener { onMoreClick(it) }

        binding.shareMoreImage.setOnTouchListener { v, event ->
            onMoreTouch(
                v,
                event
            )
        }

        binding.shareToInstagramImage.setOnTouchListener { v, event ->
            onInstagramTouch(
                v,
                event
            )
        }

        binding.saveToGalleryImage.setOnTouchListener { v, event ->
            onGalleryTouch(
                v,
                event
            )
        }



        // Confetti when a newly made boomerang is shown for the first time
        if (savedInstanceState == null) {
            if (!isFromMyBoomerangs) {
                val fixedColors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def)
                // The confetti emits 100 pieces a second for 5 seconds, 500 in all, from points
                // between the relative positions (0,0) and (1,0), with a 360-degree spread.
                val emitterConfig = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100)
                val position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0))
                val party = Party(
                    angle = 90,
                    spread = 360,
                    speed = 0f,
                    maxSpeed = 15f,
                    damping = 0.9f,
                    colors = fixedColors,
                    position = position,
                    emitter = emitterConfig,
                )

                binding.konfettiView.start(party)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        // The delete action is offered only for library items.
        if (isFromMyBoomerangs) {
            inflater.inflate(R.menu.menu_save_from_boomerang, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // deleteBoomerang finishes the screen itself once the video is gone.
            R.id.action_delete -> {
                deleteBoomerang()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10 matches the request code sent by saveToGallery; on denial only a toast is shown and
        // the pending save is dropped.
        if (requestCode == 10) {
            if (hasStoragePermission()) {
                saveVideoToGallery()
            } else {
                Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_LONG).show()
            }
        }
    }


    private fun saveToGallery() {
        // Write permission is needed only before Android Q; from Q on, the export proceeds without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasStoragePermission()) {
            ActivityCompat.requestPermissions(
                this, storagePermissions, 10
            )
        } else {
            saveVideoToGallery()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        hasSavedMasterBoomerang = savedInstanceState.getBoolean("hasSavedMasterBoomerang")
        isSavedBoomerang = savedInstanceState.getBoolean("isSavedBoomerang")
        isBoomerangReady = savedInstanceState.getBoolean("isBoomerangReady")
        boomerangToSharePath = savedInstanceState.getString("boomerangToSharePath", null)
        loopCount = savedInstanceState.getInt("loopCount", loopCount)
        val shareTypeString = savedInstanceState.getString("shareType", null)
        if (shareTypeString != null) {
            // shareType holds the enum name written by onSaveInstanceState, so valueOf turns it
            // back into the target.
            shareTarget = ShareTarget.valueOf(shareTypeString)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the entitlement on return, for example after the paywall, and renders again
        // only if the premium value changed.
        refreshPremiumState(false)

        // The player is normally created in onStart; this builds one only if none exists.
        if (player == null) {
            setupPlayer()
            binding.playerView.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hasSavedMasterBoomerang", hasSavedMasterBoomerang)
        outState.putBoolean("isSavedBoomerang", isSavedBoomerang)
        outState.putBoolean("isBoomerangReady", isBoomerangReady)
        outState.putString("boomerangToSharePath", boomerangToSharePath)
        outState.putInt("loopCount", loopCount)
        // The share target is written only when one is pending.
        shareTarget?.let { outState.putString("shareType", it.toString()) }
    }


    override fun onStart() {
        super.onStart()
        // onStart and onStop tie the player's life to visibility, releasing it while the screen is
        // hidden.
        setupPlayer()
        binding.playerView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.playerView.onPause()
        releasePlayer()
    }

    /**
     * Stop, release, then drop the reference, so a later onStart or onResume builds a new player.
     */
    private fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }


    /**
     * The share action waiting behind the rewarded ad.
     */
    enum class ShareTarget {
        GALLERY, INSTAGRAM, MORE
    }


    /**
     * Saves the video to the gallery
     */
    private fun saveVideoToGallery() {
        // Runs on the main thread and waits for the render before exporting on the IO dispatcher.
        lifecycleScope.launch {
            runProgressLoop()
            // The file name comes from the current time to the millisecond, using the pattern
            // yyyy-MM-dd-HH-mm-ss-SSS, so repeated saves get distinct names.
            val videoName = "VID_" + SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                .format(System.currentTimeMillis()) + ".mp4"
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    exportVideoToGallery(
                        applicationContext,
                        boomerangToSharePath!!,
                        videoName,
                        "From Boomerit - Boomerang Video Maker",
                        "video/mp4"
                    )
                }
            }
            // return@launch ends the coroutine, so a failure skips the success toast, analytics
            // and counting.
            result.onFailure { error ->
                FirebaseCrashlytics.getInstance().recordException(error)
                Toast.makeText(this@SaveActivity, getString(R.string.save_boomerang_error), Toast.LENGTH_LONG).show()
                return@launch
            }
            Toast.makeText(
                this@SaveActivity,
                getString(R.string.video_saved),
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            // Track share event with Firebase
            val params = Bundle().apply {
                putString("content", "gallery")
                putString("origin", if (isFromMyBoomerangs) "my_boomerangs" else "regular")
            }
            FirebaseAnalytics.getInstance(this@SaveActivity).logEvent("share", params)

            // On the first successful save or share of this boomerang, a non-premium user uses up
            // one boomerang from the allowance, and isSavedBoomerang then prevents further
            // counting.
            billingViewModel.entitlements.observeValue(this@SaveActivity) { isPremium ->
                if (!isSavedBoomerang) {
                    if (!isPremium) {
                        incrementBoomerangsCreated()
                    }
                    isSavedBoomerang = true
                }
            }
        }
    }


    private fun shareToInstagram() {
        lifecycleScope.launch {
            runProgressLoop()
            // The file is exposed through the app's FileProvider authority, the package name plus
            // .fileprovider, so the receiving app can read it.
            val boomerangUri = FileProvider.getUriForFile(
                this@SaveActivity, "$packageName.fileprovider", File(boomerangToSharePath)
            )
            shareVideoToInstagram(this@SaveActivity, boomerangUri, true)

            // Track share event with Firebase
            val params = Bundle().apply {
                putString("content", "Instagram")
                putString("origin", if (isFromMyBoomerangs) "my_boomerangs" else "regular")
            }
            FirebaseAnalytics.getInstance(this@SaveActivity).logEvent("share", params)

            // Same counting rule as the gallery save.
            billingViewModel.entitlements.observeValue(this@SaveActivity) { isPremium ->
                if (!isSavedBoomerang) {
                    if (!isPremium) {
                        incrementBoomerangsCreated()
                    }
                    isSavedBoomerang = true
                }
            }
        }
    }

    private fun shareToMore() {
        lifecycleScope.launch {
            runProgressLoop()
            val boomerangUri = FileProvider.getUriForFile(
                this@SaveActivity, "$packageName.fileprovider", File(boomerangToSharePath)
            )

            shareVideo(this@SaveActivity, boomerangUri)

            // Track share event with Firebase
            val params = Bundle().apply {
                putString("content", "more")
                putString("origin", if (isFromMyBoomerangs) "my_boomerangs" else "regular")
            }
            FirebaseAnalytics.getInstance(this@SaveActivity).logEvent("share", params)

            // Same counting rule as the gallery save.
            billingViewModel.entitlements.observeValue(this@SaveActivity) { isPremium ->
                if (!isSavedBoomerang) {
                    if (!isPremium) {
                        incrementBoomerangsCreated()
                    }
                    isSavedBoomerang = true
                }
            }
        }
    }

    /**
     * Exit goes to MainActivity, Edit finishes this screen, and Cancel only dismisses the dialog.
     */
    private fun showExitDialog() {
        MaterialAlertDialogBuilder(this).apply { setTitle(getString(R.string.exit_without_sharing_your_boomerang)) }.setPositiveButton(getString(R.string.exit), onExitConfirmed)
            .setNegativeButton(getString(android.R.string.cancel), onCancelExit).setNeutralButton(getString(R.string.edit_boomerang), onEditBoomerang).show()
    }

    /**
     * These listeners are fields created with the activity, so they exist before showExitDialog
     * can use them.
     */
    private val onEditBoomerang = DialogInterface.OnClickListener { _, _ -> finish() }
    private val onExitConfirmed = DialogInterface.OnClickListener { _, _ -> openMainActivity() }
    private val onCancelExit = DialogInterface.OnClickListener { d, _ -> d.cancel() }

}
