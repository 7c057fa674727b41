/*
 * Declares the addon screen's contracts: a builder takes the view and inflater and builds a
 * component whose inject hands the fragment its parts, and the view lists what a presenter may
 * drive, from binding an addon to load progress and the play state.
 */
package addon

import android.content.Context
import android.view.LayoutInflater
import androidx.navigation.NavController
import model.Addon
import org.galletro.ayammerol.ui.addon.AddonFragment
import util.AsyncTaskRunner

interface AddonComponentBuilder {
    fun view(view: AddonView): AddonComponentBuilder

    fun inflater(inflater: LayoutInflater): AddonComponentBuilder

    fun build(): AddonComponent
}

fun interface AddonComponent {
    fun inject(fragment: AddonFragment)
}

interface AddonView {
    fun context(): Context

    fun navController(): NavController

    fun bindAddon(addon: Addon)

    fun showAchievementsTab()

    fun showProductsTab()

    fun setLoadingProgress(progress: Int)

    fun showLoading()

    fun showPlayState()
}

class AddonPresenter(val addonView: AddonView, val asyncTaskRunner: AsyncTaskRunner)
