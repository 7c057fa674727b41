package cache

import model.Addon

/** What the screens share: the addons fetched once, and the addon opened from the list. */
object AddonHolder {
    val cachedAddons = ArrayList<Addon>()
    var pendingAddon: Addon? = null
}
