/*
 * Wires the list screen's presenter to its callbacks and to the shared AddonHolder. A tap stores
 * the addon as pending before navigating, a finished fetch fills both the view and the cache, and
 * a failed fetch shows a snackbar built from the error_loading string.
 */
package mainscreen

import androidx.navigation.NavController
import cache.AddonHolder
import com.android.volley.VolleyError
import model.Addon
import net.master.mods.collection.R
import repository.AddonRepository

interface MainComponentBuilder

interface MainView {
    fun getNavController(): NavController?

    fun showSnackbar(message: String)

    fun addAddon(addon: Addon)

    fun showContent()
}

class MainPresenter(val view: MainView, val repository: AddonRepository)

/** Opens the addon screen on the tapped addon. */
class AddonHandler(val presenter: MainPresenter) : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        AddonHolder.pendingAddon = addon
        presenter.view.getNavController()?.navigate(R.id.action_main_to_addon)
    }
}

/** Shows the fetched addons and keeps them for later visits. */
class OnFinishCallback(val presenter: MainPresenter) : (List<Addon>) -> Unit {
    override fun invoke(addons: List<Addon>) {
        addons.forEach(presenter.view::addAddon)
        presenter.view.showContent()
        AddonHolder.cachedAddons.addAll(addons)
    }
}

class OnErrorCallback(val presenter: MainPresenter) : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        // A 404 answer gives "HTTP 404"; with no networkResponse, as when the connection is
        // refused, the error's own text is used.
        val reason = error.networkResponse?.let { "HTTP ${it.statusCode}" } ?: error.toString()
        presenter.view.showSnackbar(presenter.repository.context.getString(R.string.error_loading, reason))
    }
}
