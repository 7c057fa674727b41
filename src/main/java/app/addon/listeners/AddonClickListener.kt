package app.addon.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import net.master.mods.collection.R
import org.galletro.ayammerol.ui.addon.AddonFragment
import util.AddonHolder

class AddonClickListener(
    val fragment: AddonFragment,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Ids 0 to 2 are fixed actions. Any other id dispatches on the button's label, so the view
        // must be a Button.
        when (actionId) {
            0 -> fragment.presenter.view.getNavController().g()
            1 -> fragment.presenter.view.showAchievements()
            2 -> fragment.presenter.view.showProducts()
            else -> when ((view as Button).text) {
                fragment.getString(R.string.load) -> {
                    val presenter = fragment.presenter
                    presenter.view.showLoading()
                    presenter.asyncTaskRunner.execute(
                        onProgress = AddonProgressCallback(presenter),
                        onFinish = AddonFinishCallback(presenter)
                    )
                }
                fragment.getString(R.string.play) -> {
                    val presenter = fragment.presenter
                    val addon = AddonHolder.addon
                    // With no addon held, the click does nothing.
                    if (addon != null) {
                        // startActivity throws if no app can handle the link.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(addon.link))
                        presenter.view.requireContext().startActivity(intent)
                    }
                }
                else -> {}
            }
        }
    }
}
