// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which no
// registry serves: remembers which rows of a list are open, by the id each row is bound with, so a
// recycled SwipeRevealLayout shows its own row's state; with setOpenOnlyOne(true) opening one row
// closes the others.
package com.chauthai.swipereveallayout

class ViewBinderHelper {

    private val openIds = HashSet<String>()
    private val layoutIds = HashMap<SwipeRevealLayout, String>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(swipeLayout: SwipeRevealLayout, id: String) {
        layoutIds[swipeLayout] = id
        swipeLayout.onStateChanged = null
        if (id in openIds) swipeLayout.open(false) else swipeLayout.close(false)
        swipeLayout.onStateChanged = { layout, opened -> onStateChanged(layout, opened) }
    }

    private fun onStateChanged(layout: SwipeRevealLayout, opened: Boolean) {
        val id = layoutIds[layout] ?: return
        if (!opened) {
            openIds.remove(id)
            return
        }
        if (openOnlyOne) {
            openIds.clear()
            layoutIds.filter { it.key !== layout && it.key.isOpened }.forEach { it.key.close(true) }
        }
        openIds.add(id)
    }
}
