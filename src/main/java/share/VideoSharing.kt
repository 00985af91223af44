/*
 * Export and share helpers for a finished video. exportVideoToGallery picks a storage route by SDK
 * level and copies the file's bytes there. The share functions send the uri in an ACTION_SEND
 * intent with read permission granted. shareVideoToInstagram targets one package, and if that
 * package is missing it can fall back to shareVideo's chooser.
 */
package share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

/**
 * Copies the video at path into the public Movies collection: through MediaStore from Android Q,
 * as a file in the public Movies folder below it. Throws when the copy can't be made.
 */
fun exportVideoToGallery(context: Context, path: String, displayName: String, description: String, mimeType: String) {
    // The RELATIVE_PATH and IS_PENDING columns used below exist from API level Q.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Video.Media.DESCRIPTION, description)
            put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            // Pending keeps the entry hidden from other apps until the copy is complete.
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("Could not create a gallery entry for $displayName")
        val output = resolver.openOutputStream(uri)
            ?: throw IOException("Could not open the gallery entry for $displayName")
        // use closes both streams even if the copy throws; in that case the IS_PENDING update
        // below is never reached.
        output.use { out -> File(path).inputStream().use { it.copyTo(out) } }
        // Cleared so that the update changes only IS_PENDING and leaves the inserted columns as
        // they are.
        values.clear()
        values.put(MediaStore.Video.Media.IS_PENDING, 0)
        // Setting IS_PENDING to 0 makes the finished entry visible to other apps.
        resolver.update(uri, values, null, null)
    } else {
        val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        // The result is not checked: an existing folder also returns false, and a real failure
        // shows up in copyTo.
        moviesDir.mkdirs()
        val target = File(moviesDir, displayName)
        // overwrite true replaces an existing file with the same displayName instead of throwing
        // FileAlreadyExistsException.
        File(path).copyTo(target, true)
        // The scan makes the new file show up in the gallery.
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mimeType), null)
    }
}

/**
 * Hands the video to Instagram. When Instagram is not installed, fallbackToChooser offers the
 * system share sheet instead; without it the ActivityNotFoundException is thrown on.
 */
fun shareVideoToInstagram(activity: Activity, uri: Uri, fallbackToChooser: Boolean) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "video/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        setPackage("com.instagram.android")
        // Lets the receiving app read a content uri it could not otherwise open.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        if (!fallbackToChooser) throw e
        // Sends the same uri without the package restriction, through the system chooser.
        shareVideo(activity, uri)
    }
}

/**
 * Offers the video to any app that takes one, through the system share sheet.
 */
fun shareVideo(activity: Activity, uri: Uri) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "video/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // A null title gives the chooser its default title, and the chooser is shown even when only
    // one app can take the video.
    activity.startActivity(Intent.createChooser(intent, null))
}
