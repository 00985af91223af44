/*
 * Home screen with three entries: pick a stored video, record one after granting camera and
 * microphone, or open the saved boomerangs. For a picked video, the duration read with
 * MediaMetadataRetriever decides whether it goes to the trimmer or straight to the editor. Its URI
 * travels as the videoUri extra either way.
 */
package com.valvotia.video.maker.looper.boomerit

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import binding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * A cancelled pick delivers null and does nothing.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { openVideo(it) }
    }

    /**
     * A single refusal shows the denial message. An empty result, as when the request is
     * interrupted, passes all and opens the camera, which checks CAMERA again itself.
     */
    private val requestCameraPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) {
                startActivity(Intent(this, CameraActivity::class.java))
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_LONG).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Here the whole root is padded by the bars, with no base padding added.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.selectVideoButton.setOnClickListener { pickVideo.launch("video/*") }
        binding.takeVideoButton.setOnClickListener {
            requestCameraPermissions.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }
        binding.myBoomerangsButton.setOnClickListener {
            startActivity(Intent(this, MyBoomerangsActivity::class.java))
        }
    }

    /**
     * Videos longer than the editor's 20000 ms go through the trimmer first. An unreadable
     * duration counts as 0, so the editor opens and reports the failure itself.
     */
    private fun openVideo(videoUri: Uri) {
        // runCatching turns a failing setDataSource into null, and finally releases the retriever
        // either way. A missing or non-numeric duration also gives null.
        val durationMs = runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(this, videoUri)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } finally {
                retriever.release()
            }
        }.getOrNull() ?: 0L

        // Example: a 25000 ms clip goes to the trimmer, while one of exactly 20000 ms goes to the
        // editor.
        val target = if (durationMs > 20000) BigVideoTrimmerActivity::class.java else EditorActivity::class.java
        val intent = Intent(this, target)
        intent.putExtra("videoUri", videoUri)
        startActivity(intent)
    }
}
