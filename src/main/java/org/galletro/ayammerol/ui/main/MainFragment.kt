/*
 * Lists addons in a RecyclerView. They come from the AddonHolder cache, or, when that cache is
 * empty, from a Volley GET request to a URL the repository builds from the server app id. In
 * onCreate the fragment takes a component builder from AppComponent. onCreateView then inflates
 * the layout, requires five child views and creates the binding, a MainPresenter and an
 * AddonAdapter. onViewCreated attaches the adapter and the info icon's FragmentClickListener, then
 * starts the load. addAddon, showContent and showSnackbar are the view methods the presenter
 * reaches through its view, which is this fragment; the cache path calls the first two directly.
 * All of these rely on onCreateView having run.
 */
package org.galletro.ayammerol.ui.main

import model.Addon
import addonlist.AddonAdapter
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
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import cache.AddonHolder
import com.android.volley.Request
import com.google.android.material.snackbar.Snackbar
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import dagger.internal.Preconditions
import databinding.MainBinding
import di.AppComponent
import instruction.FragmentClickListener
import mainscreen.AddonHandler
import mainscreen.MainComponentBuilder
import mainscreen.MainPresenter
import mainscreen.MainView
import mainscreen.OnErrorCallback
import mainscreen.OnFinishCallback
import net.master.mods.collection.R
import network.JsonConverter
import network.ServiceFactory
import org.galletro.ayammerol.App
import repository.AddonRepository
import repository.RequestErrorListener
import repository.ResponseListener

class MainFragment : Fragment(), MainView {

    /**
     * Cast to AppComponent.MainComponentBuilderImpl in onCreateView, so it must hold that concrete
     * type.
     */
    lateinit var mainComponentBuilder: MainComponentBuilder

    /**
     * Assigned in onCreateView only once every required view is found; onViewCreated and the view
     * callbacks read them, so they must run after it.
     */
    lateinit var binding: MainBinding
    lateinit var presenter: MainPresenter
    lateinit var adapter: AddonAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = (requireActivity().application as App).appComponent
        mainComponentBuilder = appComponent.MainComponentBuilderImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val builder = mainComponentBuilder as AppComponent.MainComponentBuilderImpl
        builder.fragment = this
        builder.inflater = inflater
        // Here only the inflater goes through checkBuilderRequirement; the fragment field is set
        // just above from this.
        Preconditions.checkBuilderRequirement(inflater, LayoutInflater::class.java)
        val appComponent = builder.appComponent
        val mainView = builder.fragment
        // Inflated without a parent and not attached; the fragment framework attaches the returned
        // root.
        val view = builder.inflater.inflate(R.layout.fragment_main, null, false)
        // Id of the view that is looked up last, reported if it is missing
        var missingId = R.id.constraintLayoutHeader
        val constraintLayoutHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutHeader)
        if (constraintLayoutHeader != null) {
            missingId = R.id.imageViewInfo
            val imageViewInfo = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewInfo)
            if (imageViewInfo != null) {
                missingId = R.id.progressbarAddons
                val progressbarAddons = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressbarAddons)
                if (progressbarAddons != null) {
                    missingId = R.id.recyclerViewAddons
                    val recyclerViewAddons = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewAddons)
                    if (recyclerViewAddons != null) {
                        missingId = R.id.textViewMain
                        val textViewMain = ViewBindings.findChildViewById<TextView>(view, R.id.textViewMain)
                        if (textViewMain != null) {
                            // Built only when all five lookups succeed; the cast requires the
                            // layout's root to be a ConstraintLayout.
                            binding = MainBinding(
                                view as ConstraintLayout,
                                constraintLayoutHeader,
                                imageViewInfo,
                                progressbarAddons,
                                recyclerViewAddons,
                                textViewMain
                            )
                            // This presenter, with its own AddonRepository and ServiceFactory,
                            // drives the load started in onViewCreated.
                            presenter = MainPresenter(
                                mainView,
                                AddonRepository(appComponent.context, ServiceFactory(JsonConverter(), t.e_2(2)))
                            )
                            // The adapter gets a presenter instance of its own
                            val adapterPresenter = MainPresenter(
                                mainView,
                                AddonRepository(appComponent.context, ServiceFactory(JsonConverter(), t.e_2(2)))
                            )
                            // The second presenter reaches the adapter only through AddonHandler;
                            // it shares this fragment as its view but not the repository instance
                            // of the first presenter.
                            adapter = AddonAdapter(ArrayList(), t.e_2(3), AddonHandler(adapterPresenter))
                            return binding.root
                        }
                    }
                }
            }
        }
        // The last id tried is the first view missing in lookup order, e.g. progressbarAddons when
        // the header and the info icon both exist.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewAddons.adapter = adapter
        binding.imageViewInfo.setOnClickListener(FragmentClickListener(this))

        // The cache decides the path: an empty list starts a network load, and a non-empty one is
        // shown at once without any request.
        val addons = AddonHolder.cachedAddons
        if (addons.isEmpty()) {
            // Nothing cached yet: request the addons from the server
            val repository = presenter.repository
            // Success and failure go through callbacks that wrap the fragment's presenter, whose
            // view is this fragment.
            val onFinish = OnFinishCallback(presenter)
            val onError = OnErrorCallback(presenter)
            val appId = repository.context.getString(R.string.server_app_id)
            val url = repository.buildUrl(appId)
            // A GET with no request body; ResponseListener receives the repository and onFinish,
            // and RequestErrorListener receives onError.
            val request = JsonObjectRequest(Request.Method.GET, url, null, ResponseListener(repository, onFinish, 1), RequestErrorListener(onError, 1))
            // Each load creates a new request queue from the repository's context; Volley delivers
            // the listener calls on the main thread.
            Volley.newRequestQueue(repository.context).add(request)
        } else {
            // Each cached addon goes through addAddon with its own insert notification, and
            // showContent runs only after all of them are added.
            for (addon in addons) {
                presenter.view.addAddon(addon)
            }
            presenter.view.showContent()
        }
    }

    override fun getNavController(): NavController? {
        // findNavController throws instead of returning null when this fragment is not inside a
        // navigation host.
        return NavHostFragment.findNavController(this)
    }

    /**
     * Displays a Snackbar notification with the provided message.
     *
     * @param message The text to be displayed in the Snackbar.
     */
    override fun showSnackbar(message: String) {
        // binding.root anchors the Snackbar, so this must only be called after onCreateView.
        Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Adds a new addon to the list displayed in the adapter.
     *
     * @param addon The Addon object to add to the list.
     */
    override fun addAddon(addon: Addon) {
        // Add the addon to the list in the adapter
        adapter.addons.add(addon)
        // Notify the adapter that a new item has been inserted at the end of the list
        val position = adapter.itemCount - 1
        // itemCount is read after the add, so position is the new last index; an adapter reporting
        // 4 items gives position 3 and a range of one.
        adapter.notifyItemRangeInserted(position, 1)
    }

    /**
     * Displays the main content view.
     * This function makes the progress bar invisible and makes
     * the header layout and the recyclerview for addons visible.
     */
    override fun showContent() {
        // Hide the progress bar
        binding.progressbarAddons.visibility = View.INVISIBLE
        // Make the header layout visible
        binding.constraintLayoutHeader.visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the progress bar's space in the layout, so the surrounding
        // views do not shift when the content appears.
        binding.recyclerViewAddons.visibility = View.VISIBLE
    }

    companion object {

        // region Fields

        const val initialValue = 0
        // endregion

    }
}
