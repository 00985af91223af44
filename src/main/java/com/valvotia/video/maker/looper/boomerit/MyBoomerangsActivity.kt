/*
 * Shows saved boomerangs as a three-column grid of thumbnails. On create, loadEntries reads the
 * JSON metadata files on the IO dispatcher, and the result replaces entries on the main thread.
 * Tapping an item opens SaveActivity for that video. When it returns RESULT_OK with a deleted
 * path, the matching entry is removed and both the grid and the empty text update. entries is the
 * adapter's only data, so every change to it is followed by a notify call.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class MyBoomerangsActivity : AppCompatActivity() {

    /**
     * One library entry, as SaveActivity writes it to my_boomerangs/boomerang_<uuid>.json.
     */
    private class BoomerangEntry(val path: String, val thumbPath: String, val createdAt: Long, val loopCount: Int)

    /**
     * Changed only on the main thread: the coroutine resumes there after withContext, and result
     * callbacks also run there.
     */
    private val entries = mutableListOf<BoomerangEntry>()
    private lateinit var adapter: BoomerangsAdapter
    private lateinit var emptyText: TextView

    /**
     * SaveActivity returns the deleted video's path, and that entry leaves the list.
     */
    private val openBoomerang = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val deletedPath = result.data?.getStringExtra("deletedPath")
        // A cancelled return or a plain back press carries no path and changes nothing. A path
        // that is not in the list, for example because loading has not finished, is ignored.
        if (result.resultCode == RESULT_OK && deletedPath != null) {
            val index = entries.indexOfFirst { it.path == deletedPath }
            if (index >= 0) {
                // Removing by index lets the adapter animate just that item.
                entries.removeAt(index)
                adapter.notifyItemRemoved(index)
                updateEmptyState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_my_boomerangs)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        emptyText = findViewById(R.id.empty_text)
        adapter = BoomerangsAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.boomerangs_recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter

        // Runs in lifecycleScope, so loading is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) { loadEntries() }
            // Clear followed by addAll replaces the list rather than appending to it.
            entries.clear()
            entries.addAll(loaded)
            adapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    /**
     * Reads every metadata file, newest first; a file that can't be read is left out.
     */
    private fun loadEntries(): List<BoomerangEntry> {
        // listFiles gives null when the folder is missing, which yields an empty list. Only .json
        // files are read.
        val files = File(filesDir, "my_boomerangs").listFiles { file -> file.extension == "json" } ?: return emptyList()
        // A missing path throws and drops that file. A missing createdAt becomes 0, which sorts
        // last, and a missing loopCount becomes 3.
        return files.mapNotNull { file ->
            runCatching {
                val json = JSONObject(file.readText())
                BoomerangEntry(
                    json.getString("path"),
                    json.optString("thumbPath"),
                    json.optLong("createdAt"),
                    json.optInt("loopCount", 3)
                )
            }.getOrNull()
        }.sortedByDescending { it.createdAt }
    }

    private fun updateEmptyState() {
        emptyText.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Opened through openBoomerang, so a deletion comes back to this screen. The extras carry the
     * stored path, the loop count and the fromMyBoomerangs flag.
     */
    private fun onEntryClicked(entry: BoomerangEntry) {
        val intent = Intent(this, SaveActivity::class.java)
        intent.putExtra("resultVideoPath", entry.path)
        intent.putExtra("loopCount", entry.loopCount)
        intent.putExtra("fromMyBoomerangs", true)
        openBoomerang.launch(intent)
    }

    private class BoomerangViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.boomerang_thumbnail)
    }

    /**
     * Declared inner so it reads the activity's entries directly.
     */
    private inner class BoomerangsAdapter : RecyclerView.Adapter<BoomerangViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoomerangViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_boomerang, parent, false)
            return BoomerangViewHolder(view)
        }

        override fun getItemCount(): Int = entries.size

        override fun onBindViewHolder(holder: BoomerangViewHolder, position: Int) {
            val entry = entries[position]
            // The file is decoded at every bind. decodeFile returns null for a missing or
            // unreadable file, which clears the image.
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(entry.thumbPath))
            holder.itemView.setOnClickListener { onEntryClicked(entry) }
        }
    }
}
