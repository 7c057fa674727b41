/*
 * Lets a runner drive the splash screen: each progress step goes to the view's bar, and the finish
 * moves from the splash to the addon list.
 */
package splash

import androidx.navigation.NavController
import net.master.mods.collection.R
import util.AsyncTaskRunner

interface SplashComponentBuilder

interface SplashView {
    fun getNavController(): NavController

    fun setProgress(progress: Int)
}

class SplashPresenter(val view: SplashView, val asyncTaskRunner: AsyncTaskRunner)

class SplashProgressCallback(val presenter: SplashPresenter) : (Int) -> Unit {
    override fun invoke(progress: Int) = presenter.view.setProgress(progress)
}

/** Opens the addon list once loading is done. */
class SplashFinishCallback(val presenter: SplashPresenter) : () -> Unit {
    override fun invoke() = presenter.view.getNavController().navigate(R.id.action_splash_to_main)
}
