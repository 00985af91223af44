/*
 * Shows a strip of filter previews for one video, each tile being the video's thumbnail run
 * through that filter's image pipeline and labelled with its name. The fixed filters array pairs
 * each name with a preview filter and a video filter looked up by the same name through
 * resolveFilter. An entry's position in that array is the identity used by binding, getFilter and
 * the click callback. Tapping a tile stores its position in selectedPosition and rebinds the old
 * and new tiles so the border color follows the selection. It then passes the position and its
 * FilterData to itemClickCallback. Nothing is cached, so every bind recomputes the filtered
 * preview.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvotia.video.maker.looper.boomerit.R
import binding.FilterItemBinding
import fg.a_2
import fg.b_2
import fg.d_2
import fg.f_2
import fg.g_2
import fg.h_2
import fg.i_2
import fg.j_2
import fg.k_2
import fg.n_2
import t8.e_2
import videofilter.DisplayUtils

/**
 * videoThumbnail is the single source bitmap for every tile. context is read by resolveFilter
 * while filters is being built, which works because constructor properties are assigned before
 * body initializers run.
 */
class FilterAdapter(
    val itemClickCallback: (Int, FilterData) -> Unit,
    private val videoThumbnail: Bitmap, private val context: Context
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Ten entries in display order; only the first, classic, has no image or video filter and is
     * not premium. Each video filter comes from passing the same localized name to resolveFilter,
     * so an entry added here needs a matching branch there or constructing the adapter throws.
     */
    private val filters = arrayOf(
        FilterData(context.getString(R.string.classic), null, null, false),
        FilterData(context.getString(R.string.oslo), g_2(
            listOf(d_2(1.2f), j_2(1.35f))),
            resolveFilter(context.getString(R.string.oslo)),
            true
        ),
        FilterData(
            context.getString(R.string.paris),
            g_2(
                listOf(
                    j_2(1.0f), d_2(1.1f), b_2(0.1f),
                    k_2(0.3f), h_2()
                )
            ),
            resolveFilter(context.getString(R.string.paris)),
            true,
        ),
        FilterData(context.getString(R.string.abu_dhabi), g_2(
            listOf(
                i_2(20.0f), k_2(.3f), d_2(.9f),
                j_2(.85f), b_2(.2f)
            )), resolveFilter(context.getString(R.string.abu_dhabi)), true
        ),
        FilterData(context.getString(R.string.brannan), g_2(
            listOf(
                *arrayOf(d_2(1.4f), k_2(.5f))
            )), resolveFilter(context.getString(R.string.brannan)), true
        ),
        FilterData(context.getString(R.string.fuzzy), g_2(
            listOf(
                b_2(-.1f), d_2(1.4f), k_2(.05f),
                a_2(.6f)
            )), resolveFilter(context.getString(R.string.fuzzy)), true
        ),
        FilterData(context.getString(R.string.hyper), g_2(
            listOf(n_2())), resolveFilter(context.getString(R.string.hyper)), true
        ),
        FilterData(context.getString(R.string.kelvin), g_2(
            listOf(
                *arrayOf(b_2(.3f), d_2(1.0f), j_2(2.4f), k_2(.4f))
            )
        ), resolveFilter(context.getString(R.string.kelvin)), true),
        FilterData(
            context.getString(R.string.toaster),
            g_2(
                listOf(*arrayOf(k_2(.4f), j_2(2.5f), d_2(.67f)))),
            resolveFilter(context.getString(R.string.toaster)),
            true,
        ),
        FilterData(context.getString(R.string.hatch), g_2(
            listOf(fg.e_2())), resolveFilter(context.getString(R.string.hatch)), true, ),
    )

    /**
     * -1 matches no position, so every tile starts with the primary border until the first tap.
     */
    private var selectedPosition = -1

    /**
     * Creates a new eg.b_2 on each call, gives it the filter through e and returns what b makes of
     * the bitmap; since this runs per bind, scrolling a tile back into view processes the
     * thumbnail again.
     */
    private fun applyFilter(context: Context, bitmap: Bitmap, f: f_2): Bitmap {
        return eg.b_2(context).also { it.e(f) }.b(bitmap)
    }

    /**
     * Indices follow the filters array order, so any index outside 0..9 throws.
     */
    fun getFilter(position: Int): FilterData {
        return filters[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_adapter_column, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val currentFilter = filters[position]
        when {
            // The classic entry shows the thumbnail unchanged.
            currentFilter.imageFilter == null -> {
                holder.binding.imageView.setImageBitmap(videoThumbnail)
            }
            else -> {
                holder.binding.imageView.setImageBitmap(
                    applyFilter(
                        holder.itemView.context,
                        videoThumbnail,
                        currentFilter.imageFilter,
                    )
                )
            }
        }
        holder.binding.filterTxtView.text = currentFilter.name
        // The else branch matters for recycled holders: without it a holder that last showed the
        // selected tile would keep the accent border.
        if (selectedPosition == position) {
            holder.binding.imageView.setBorderColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorAccent
                )
            )
        } else {
            holder.binding.imageView.setBorderColor(
                ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary)
            )
        }
        holder.itemView.isSelected = selectedPosition == position
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    // Maps a filter's display name to the matching video filter; the classic filter has none.
    fun resolveFilter(name: String): e_2? {
        // Branches compare localized strings, so if two of these resources ever translate to the
        // same text, the earlier branch wins for both names.
        return when (name) {
            context.getString(R.string.classic) -> {
                null
            }
            context.getString(R.string.oslo) -> {
                DisplayUtils.oslo()
            }
            context.getString(R.string.paris) -> {
                DisplayUtils.paris()
            }
            context.getString(R.string.abu_dhabi) -> {
                DisplayUtils.abuDhabi()
            }
            context.getString(R.string.brannan) -> {
                DisplayUtils.brannan()
            }
            context.getString(R.string.fuzzy) -> {
                DisplayUtils.fuzzy()
            }
            context.getString(R.string.hyper) -> {
                DisplayUtils.hyper()
            }
            context.getString(R.string.kelvin) -> {
                DisplayUtils.kelvin()
            }
            context.getString(R.string.toaster) -> {
                DisplayUtils.toaster()
            }
            context.getString(R.string.hatch) -> {
                DisplayUtils.hatch()
            }
            else -> throw RuntimeException("unsupported filter: $name")
        }
    }


    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Bound once per holder and reused across every rebind.
         */
        val binding = FilterItemBinding.bind(itemView)
        override fun onClick(view: View?) {
            // The previous and the tapped row are rebound, so only the tapped one keeps the accent
            // border.
            notifyItemChanged(selectedPosition)
            // adapterPosition is read at click time, so it reflects any moves since the holder was
            // bound.
            selectedPosition = adapterPosition
            notifyItemChanged(selectedPosition)
            itemClickCallback(selectedPosition, filters[adapterPosition])
        }

        init {
            // The holder is its own listener, so a tap anywhere on the row reaches onClick.
            itemView.setOnClickListener(this@FilterViewHolder)
        }
    }
}
