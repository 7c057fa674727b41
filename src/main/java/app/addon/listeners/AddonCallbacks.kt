/*
 * Adapts the addon presenter to a runner's progress and finish callbacks, passing each on to its
 * view.
 */
package app.addon.listeners

import addon.AddonPresenter

class AddonProgressCallback(val presenter: AddonPresenter) : (Int) -> Unit {
    override fun invoke(progress: Int) = presenter.addonView.setLoadingProgress(progress)
}

class AddonFinishCallback(val presenter: AddonPresenter) : () -> Unit {
    override fun invoke() = presenter.addonView.showPlayState()
}
