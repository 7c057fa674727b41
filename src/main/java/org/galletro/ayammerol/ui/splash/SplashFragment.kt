/*
 * Shows the splash screen. It builds the splash component from the application's Dagger component,
 * inflates and binds the splash layout, and creates a presenter with a new task runner. It then
 * starts that runner with progress and finish callbacks once the view exists. The fragment itself
 * is the SplashView given to the presenter, offering its navigation controller and a progress-bar
 * setter. Lifecycle order matters: the builder is made in onCreate, the binding and presenter in
 * onCreateView, and the runner is started in onViewCreated and cancelled in onDestroyView.
 */
package org.galletro.ayammerol.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import databinding.FragmentSplashBinding
import di.DaggerAppComponent
import net.master.mods.collection.R
import org.galletro.ayammerol.App
import splash.SplashComponentBuilder
import splash.SplashFinishCallback
import splash.SplashPresenter
import splash.SplashProgressCallback
import splash.SplashView
import util.AsyncTaskRunner

class SplashFragment : Fragment(), SplashView {

    /**
     * Set in onCreate and read in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var splashComponentBuilder: SplashComponentBuilder
    lateinit var binding: FragmentSplashBinding

    /**
     * Replaced on every onCreateView, so each new view gets its own presenter and runner.
     */
    lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw ClassCastException unless the application is App and its component is
        // the Dagger-generated class.
        val appComponent = (requireActivity().application as App).appComponent as DaggerAppComponent
        splashComponentBuilder = appComponent.SplashComponentBuilderImpl()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val builder = splashComponentBuilder as DaggerAppComponent.SplashComponentBuilderImpl
        builder.splashView = this
        builder.inflater = inflater
        // Each check throws IllegalStateException naming the type if its builder field is still
        // null.
        Preconditions.checkBuilderRequirement(builder.splashView, SplashView::class.java)
        Preconditions.checkBuilderRequirement(builder.inflater, LayoutInflater::class.java)
        val splashView = builder.splashView
        // Inflated with no parent, so the container is ignored and the root gets no layout params
        // from it.
        val root = builder.inflater.inflate(R.layout.fragment_splash, null, false)
        // Id of the child view that is looked up last, reported if it is missing
        var missingId = R.id.imageViewLogoSplash
        val imageViewLogoSplash: ImageView? = ViewBindings.findChildViewById(root, R.id.imageViewLogoSplash)
        if (imageViewLogoSplash != null) {
            missingId = R.id.progressBarSplash
            val progressBarSplash: ProgressBar? = ViewBindings.findChildViewById(root, R.id.progressBarSplash)
            if (progressBarSplash != null) {
                missingId = R.id.textViewGamesFor
                val textViewGamesFor: TextView? = ViewBindings.findChildViewById(root, R.id.textViewGamesFor)
                if (textViewGamesFor != null) {
                    missingId = R.id.textViewRoblox
                    val textViewRoblox: TextView? = ViewBindings.findChildViewById(root, R.id.textViewRoblox)
                    if (textViewRoblox != null) {
                        missingId = R.id.viewSplashDecorator
                        val viewSplashDecorator: View? = ViewBindings.findChildViewById(root, R.id.viewSplashDecorator)
                        if (viewSplashDecorator != null) {
                            binding = FragmentSplashBinding(
                                root as ConstraintLayout,
                                imageViewLogoSplash,
                                progressBarSplash,
                                textViewGamesFor,
                                textViewRoblox,
                                viewSplashDecorator
                            )
                            presenter = SplashPresenter(splashView, AsyncTaskRunner())
                            return binding.root
                        }
                    }
                }
            }
        }
        // For example, a missing progress bar gives a message with the package, type and entry
        // name of R.id.progressBarSplash.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Depends on the presenter created in onCreateView; both callbacks are built around that
        // presenter.
        presenter.asyncTaskRunner.execute(
            onProgress = SplashProgressCallback(presenter),
            onFinish = SplashFinishCallback(presenter)
        )
    }

    override fun onDestroyView() {
        // A rotated or left splash must not navigate from its old, detached fragment.
        presenter.asyncTaskRunner.cancel()
        super.onDestroyView()
    }

    /**
     * Gets the navigation controller for this [SplashFragment].
     *
     * @return
     * The [NavController] associated with this [SplashFragment].
     */
    override fun getNavController(): NavController {
        // Throws IllegalStateException if this fragment is not hosted in a navigation graph.
        return findNavController()
    }

    /**
     * Sets the progress of the value to be updated to [progress].
     *
     * @param progress
     * The progress percentage of the progress bar.
     */

    override fun setProgress(progress: Int) {
        // Valid only after onCreateView has assigned binding; an earlier call throws because the
        // property is lateinit.
        binding.progressBarSplash.progress = progress
    }
}
