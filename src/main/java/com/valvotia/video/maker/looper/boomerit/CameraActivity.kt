/*
 * Records a short clip with CameraX and hands it to the editor. onCreate wires the controls; once
 * the camera provider future completes on the main thread, bindCamera binds a preview and a video
 * capture use case for the chosen lens. The capture button records into one cache file. The Start
 * event runs a progress animation as long as the chosen timer, and when that animation ends the
 * recording stops. The Finalize event clears recording, resets the bar and opens EditorActivity
 * with the file and a front-lens mirror flag. recording also serves as the busy flag that blocks a
 * second start and lens flips.
 */
package com.valvotia.video.maker.looper.boomerit

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import binding.ActivityCameraxBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

class CameraActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraxBinding

    /**
     * Null until the provider future completes; bindCamera returns early while it is null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Used for torch control. Null before the first bind and after a failed bind.
     */
    private var camera: Camera? = null
    /**
     * When this is null, startRecording shows the unavailable message instead of recording.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null from start until the Finalize event. While it is set, capture and flip taps are
     * ignored.
     */
    private var recording: Recording? = null
    /**
     * Cancelled on Finalize and in onStop.
     */
    private var progressAnimator: ObjectAnimator? = null

    /**
     * Chooses the lens for the next bind and is copied into each recording as its mirror flag.
     */
    private var useFrontCamera = false
    /**
     * Forced to false when there is no camera or no flash unit.
     */
    private var torchOn = false
    /**
     * Recording length in seconds, 1 to 4 from the menu. The starting value of 2 matches the
     * button selected in onCreate.
     */
    private var timerSeconds = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraxBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        // Only the controls are padded, on top of their own padding; the preview stays full screen.
        val basePadding = binding.uiOverlay.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(binding.uiOverlay) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // basePadding is read once, before any insets arrive, so repeated inset passes never
            // stack. For example, a base of 16 and a 24 px status bar give a top padding of 40.
            v.setPadding(basePadding + systemBars.left, basePadding + systemBars.top, basePadding + systemBars.right, basePadding + systemBars.bottom)
            insets
        }

        // Flips are ignored while recording, because bindCamera unbinds every use case, including
        // the capture in use.
        binding.flipCameraButton.setOnClickListener {
            if (recording == null) {
                useFrontCamera = !useFrontCamera
                bindCamera()
            }
        }
        // setTorch may refuse, and the icon shows the result, not the request.
        binding.flashCameraButton.setOnClickListener { setTorch(!torchOn) }
        binding.timeCameraCurrent.setOnClickListener {
            binding.timeCameraMenuGroup.visibility =
                if (binding.timeCameraMenuGroup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.timeCameraOneSecond.setOnClickListener { selectTimer(1, binding.timeCameraOneSecond) }
        binding.timeCameraTwoSeconds.setOnClickListener { selectTimer(2, binding.timeCameraTwoSeconds) }
        binding.timeCameraThreeSeconds.setOnClickListener { selectTimer(3, binding.timeCameraThreeSeconds) }
        binding.timeCameraFourSeconds.setOnClickListener { selectTimer(4, binding.timeCameraFourSeconds) }
        binding.cameraCaptureButton.setOnClickListener { startRecording() }

        // Shows the default 2 s choice. setTorch(false) sets the flash icon before any camera
        // exists.
        selectTimer(timerSeconds, binding.timeCameraTwoSeconds)
        setTorch(false)

        // Only CAMERA is checked here. Without it nothing is bound, so the capture button later
        // shows the unavailable message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_LONG).show()
            return
        }
        // A device without a camera, or a CameraX that can't start, shows a message and leaves
        // the screen as it is.
        try {
            val providerFuture = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main executor, so bindCamera touches the views on the main
            // thread. get() rethrows a failed provider start, which the catch below handles.
            providerFuture.addListener({
                try {
                    cameraProvider = providerFuture.get()
                    bindCamera()
                } catch (e: Exception) {
                    onCameraUnavailable(e)
                }
            }, ContextCompat.getMainExecutor(this))
        } catch (e: Exception) {
            onCameraUnavailable(e)
        }
    }

    /**
     * Records the exception with Crashlytics and shows a message; resetting state is left to the
     * caller.
     */
    private fun onCameraUnavailable(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Toast.makeText(this, getString(R.string.camera_unavailable), Toast.LENGTH_LONG).show()
    }

    /**
     * Builds fresh use cases on every call and binds them to this activity's lifecycle, so CameraX
     * starts and stops them with it.
     */
    private fun bindCamera() {
        val provider = cameraProvider ?: return
        val selector = if (useFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
        try {
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            val capture = VideoCapture.withOutput(Recorder.Builder().build())
            // Releases the previous lens's use cases before the new selector is bound.
            provider.unbindAll()
            camera = provider.bindToLifecycle(this, selector, preview, capture)
            videoCapture = capture
        } catch (e: Exception) {
            // Clearing both references makes the torch and the capture button treat the camera as
            // absent.
            camera = null
            videoCapture = null
            onCameraUnavailable(e)
        }
        // A new binding starts with the torch off.
        setTorch(false)
    }

    /**
     * Example: asking for on with a back camera that has no flash sets torchOn to false, so
     * enableTorch(false) runs and the off icon shows.
     */
    private fun setTorch(on: Boolean) {
        val currentCamera = camera
        torchOn = on && currentCamera != null && currentCamera.cameraInfo.hasFlashUnit()
        currentCamera?.cameraControl?.enableTorch(torchOn)
        binding.flashCameraButton.setImageResource(if (torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
    }

    /**
     * The current-timer button takes the chosen item's image, and the menu closes.
     */
    private fun selectTimer(seconds: Int, item: ImageView) {
        timerSeconds = seconds
        binding.timeCameraCurrent.setImageDrawable(item.drawable)
        binding.timeCameraMenuGroup.visibility = View.GONE
    }

    private fun startRecording() {
        if (recording != null) return
        val capture = videoCapture ?: run {
            Toast.makeText(this, getString(R.string.camera_unavailable), Toast.LENGTH_LONG).show()
            return
        }
        // Every clip goes to the same cache file. Deleting it first leaves no earlier clip behind.
        val outputFile = File(cacheDir, "camera_capture.mp4")
        outputFile.delete()
        // Copied so the Finalize handler uses the lens this clip was recorded with.
        val isFrontCamera = useFrontCamera
        var pendingRecording = capture.output.prepareRecording(this, FileOutputOptions.Builder(outputFile).build())
        // Audio is added only when RECORD_AUDIO is granted; otherwise the clip is silent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pendingRecording = pendingRecording.withAudioEnabled()
        }
        // Events are posted to the main thread, so they run after recording is assigned here.
        recording = pendingRecording.start(ContextCompat.getMainExecutor(this)) { event ->
            when (event) {
                is VideoRecordEvent.Start -> startProgress()
                is VideoRecordEvent.Finalize -> {
                    // Clearing recording allows a new capture and lens flips again.
                    recording = null
                    progressAnimator?.cancel()
                    binding.circleProgressBar.progress = 0
                    if (event.hasError()) {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // A recording stopped because the screen was left is not opened.
                        val intent = Intent(this, EditorActivity::class.java)
                        intent.putExtra("videoUri", Uri.fromFile(outputFile))
                        // The editor receives a file URI and true for front-lens clips.
                        intent.putExtra("shouldMirrorVideo", isFrontCamera)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The circle fills over the chosen timer; when it is full the recording stops.
     */
    private fun startProgress() {
        val progressBar = binding.circleProgressBar
        progressBar.visibility = View.VISIBLE
        // A linear fill from 0 to the bar's max. For example, a 3 s timer gives a 3000 ms
        // animation.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, progressBar.max).apply {
            duration = timerSeconds * 1000L
            interpolator = LinearInterpolator()
            // cancel also fires the end callback. When Finalize cancels, recording is already
            // null, so the call does nothing.
            doOnEnd { recording?.stop() }
            start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen drops a recording in progress, and the torch goes off with the camera.
        progressAnimator?.cancel()
        recording?.stop()
        // Turns the torch off and resets the flash icon.
        setTorch(false)
    }
}
