/*
 * Handles clicks on an addon screen for one fixed action id. The cancel, achievements and store
 * actions call the presenter's view directly. Any other id reads the clicked button's label, and
 * then either starts loading through the presenter's task runner or opens the pending addon's
 * link.
 */
package app.addon.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import net.master.mods.collection.R
import org.galletro.ayammerol.ui.addon.AddonFragment
import cache.AddonHolder

class AddonClickListener(
    val addonView: AddonFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cancel icon and the two tabs are fixed actions. Any other id dispatches on the
        // button's label, so the view must be a Button.
        when (action) {
            AddonFragment.TAG_IMAGE_VIEW_CANCEL -> addonView.presenter.addonView.navController().navigateUp()
            AddonFragment.TAG_TEXT_VIEW_ACHIEVEMENTS -> addonView.presenter.addonView.showAchievementsTab()
            AddonFragment.TAG_TEXT_VIEW_STORE -> addonView.presenter.addonView.showProductsTab()
            else -> when ((view as Button).text) {
                // The label is matched against the fragment's localized strings, so the same
                // listener loads or opens a link depending on the text the button shows when it is
                // clicked.
                addonView.getString(R.string.load) -> {
                    val presenter = addonView.presenter
                    presenter.addonView.showLoading()
                    // The loading indicator is shown before the task starts, and the progress and
                    // finish callbacks both receive the same presenter.
                    presenter.asyncTaskRunner.execute(
                        onProgress = AddonProgressCallback(presenter),
                        onFinish = AddonFinishCallback(presenter)
                    )
                }
                addonView.getString(R.string.play) -> {
                    val presenter = addonView.presenter
                    val addon = AddonHolder.pendingAddon
                    // With no pending addon the click does nothing; otherwise the addon's link is
                    // parsed into a URI and sent as an ACTION_VIEW intent.
                    if (addon != null) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(addon.link))
                        presenter.addonView.context().startActivity(intent)
                    }
                }
                else -> {}
            }
        }
    }
}
