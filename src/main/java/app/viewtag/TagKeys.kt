/*
 * The ids come from generated resources, so the two keys never collide.
 */
package app.viewtag

import com.valvotia.video.maker.looper.boomerit.R

/**
 * The resource ids the view tags are stored under.
 */
object TagKeys {
    val state: Int = R.id.view_tag_state
    val enabled: Int = R.id.view_tag_enabled
}
