/*
 * Shows one add-on's detail screen and serves as the view that the presenter drives. The fragment
 * builds a component in onCreate and injects the presenter in onCreateView, then inflates the
 * binding and two empty list adapters. onViewCreated routes each tap to an AddonClickListener
 * tagged with a companion constant. It then binds any add-on waiting in AddonHolder and opens the
 * achievements tab. Both tabs share a single RecyclerView, and showing a tab swaps which adapter
 * it holds.
 */
package org.galletro.ayammerol.ui.addon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import javax.inject.Inject
import org.galletro.ayammerol.App
import model.Addon
import app.addon.listeners.AddonClickListener
import addon.AddonComponentBuilder
import addon.AddonPresenter
import addon.AddonView
import achievements.AddonAchievementsAdapter
import products.AddonProductsAdapter
import pictures.AddonPicturesAdapter
import cache.AddonHolder
import net.master.mods.collection.R
import format.NumberFormatter
import databinding.AddonBinding

class AddonFragment : Fragment(), AddonView {
    /**
     * Created in onCreate and consumed in onCreateView, so that builder must exist before any view
     * is made.
     */
    lateinit var addonComponentBuilder: AddonComponentBuilder
    lateinit var binding: AddonBinding
    lateinit var numberFormatter: NumberFormatter

    /**
     * Filled by the inject call in onCreateView and unset before it runs.
     */
    @Inject
    lateinit var presenter: AddonPresenter

    /**
     * Both adapters start empty; only bindSuccess fills them, and the tab methods read their item
     * counts to choose between list and empty text.
     */
    lateinit var achievementsAdapter: AddonAchievementsAdapter
    lateinit var productsAdapter: AddonProductsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application = requireActivity().application as App
        val applicationComponent = application.appComponent
        addonComponentBuilder = applicationComponent.AddonComponentBuilderImpl()
        numberFormatter = NumberFormatter(3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before the binding is inflated, so the presenter exists by the time
        // onViewCreated uses it.
        addonComponentBuilder.view(this).inflater(inflater).build().inject(this)

        binding = AddonBinding.inflate(inflater)
        // Gets its own NumberFormatter instance, built with the same argument as the fragment's
        // field rather than sharing it.
        achievementsAdapter = AddonAchievementsAdapter(
            arrayListOf(),
            numberFormatter = NumberFormatter(3)
        )
        productsAdapter = AddonProductsAdapter(arrayListOf())

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // Every control gets its own listener with a distinct companion tag, and this fragment
            // is passed back as the view.
            buttonAddonAction.setOnClickListener(
                AddonClickListener(
                    addonView = this@AddonFragment,
                    action = TAG_BUTTON_ADDON_ACTION
                )
            )

            textViewAchievements.setOnClickListener(
                AddonClickListener(
                    addonView = this@AddonFragment,
                    action = TAG_TEXT_VIEW_ACHIEVEMENTS
                )
            )

            textViewStore.setOnClickListener(
                AddonClickListener(
                    addonView = this@AddonFragment,
                    action = TAG_TEXT_VIEW_STORE
                )
            )

            imageViewCancel.setOnClickListener(
                AddonClickListener(
                    addonView = this@AddonFragment,
                    action = TAG_IMAGE_VIEW_CANCEL
                )
            )
        }

        // Binding goes through the presenter's addonView reference rather than this fragment
        // directly. If AddonHolder has no pending add-on, nothing is bound and the tab is never
        // set up.
        presenter.apply {
            AddonHolder.pendingAddon?.let { addon ->
                addonView.bindAddon(addon)
                addonView.showAchievementsTab()
            }
        }
    }

    override fun context(): Context {
        return requireContext()
    }

    override fun navController(): NavController {
        return NavHostFragment.findNavController(this)
    }

    override fun bindAddon(addon: Addon) {
        binding.apply {
            textViewAddonTitle.text = addon.title
            textViewAddonAuthor.text = addon.author
            textViewAddonDescription.text = addon.description

            // With no images the slider is hidden but still keeps its layout space.
            if (addon.images.isNotEmpty()) {
                val addonPicturesAdapter = AddonPicturesAdapter(addon.images)

                sliderViewAddonPictures.setSliderAdapter(addonPicturesAdapter)
            } else {
                sliderViewAddonPictures.visibility = View.INVISIBLE
            }

            // Only Loading and Success change the stats and lists; any other state leaves just the
            // title, author, description and pictures set.
            when (addon.state) {
                Addon.State.Loading -> bindLoading()
                Addon.State.Success -> bindSuccess(addon)
                else -> Unit
            }
        }
    }

    override fun showAchievementsTab() {
        binding.apply {
            // Active tab gets white text on the active background, the other black on the inactive
            // one; showProductsTab applies the mirror image.
            textViewAchievements.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )

            textViewAchievements.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_addon_menu_active)

            textViewStore.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

            textViewStore.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.background_addon_menu_inactive
                )

            // The adapter is attached only when it has items. For example, with 5 achievements and
            // 0 products, this tab shows the list while the store tab shows the empty text.
            if (achievementsAdapter.itemCount > 0) {
                showContent()

                recyclerViewAddonExtras.adapter = achievementsAdapter
            } else {
                showEmptyState()
            }
        }
    }

    override fun showProductsTab() {
        binding.apply {
            textViewAchievements.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

            textViewAchievements.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.background_addon_menu_inactive
                )

            textViewStore.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            textViewStore.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.background_addon_menu_active)

            if (productsAdapter.itemCount > 0) {
                showContent()

                recyclerViewAddonExtras.adapter = productsAdapter
            } else {
                showEmptyState()
            }
        }
    }

    override fun setLoadingProgress(progress: Int) {
        // runCatching swallows any exception here, including the one thrown if binding is not yet
        // initialized, so a call before onCreateView silently does nothing.
        runCatching {
            binding.progressBarAddon.progress = progress
        }
    }

    override fun showLoading() {
        runCatching {
            binding.apply {
                // INVISIBLE keeps the button's space so the progress bar can take its place
                // without shifting the layout.
                buttonAddonAction.visibility = View.INVISIBLE
                progressBarAddon.visibility = View.VISIBLE
            }
        }
    }

    override fun showPlayState() {
        runCatching {
            binding.apply {
                buttonAddonAction.visibility = View.VISIBLE
                progressBarAddon.visibility = View.INVISIBLE

                // Uses the fragment's getString, so the text comes from the current resources.
                buttonAddonAction.text = getString(R.string.play)
            }
        }
    }

    private fun bindLoading() {
        binding.apply {
            // GONE sections collapse so the loading layout does not leave gaps for the stats, menu
            // and list.
            linearLayoutAddonCreated.visibility = View.INVISIBLE
            constraintLayoutAddonStats.visibility = View.GONE
            constraintLayoutAddonMenu.visibility = View.GONE
            recyclerViewAddonExtras.visibility = View.GONE
            textViewEmpty.visibility = View.INVISIBLE
        }
    }

    private fun bindSuccess(addon: Addon) {
        binding.apply {
            // Only likes, dislikes and visits go through the formatter; created, online and server
            // size are shown as given.
            textViewAddonLikes.text = numberFormatter.format(number = addon.likes)
            textViewAddonDislikes.text = numberFormatter.format(number = addon.dislikes)
            textViewAddonCreated.text = addon.created
            textViewAddonVisits.text = numberFormatter.format(number = addon.visits)
            textViewAddonOnline.text = addon.online
            textViewAddonServerSize.text = addon.serverSize

            val achievements = addon.achievements
            // Items are appended to each adapter's list. The insert notice covers positions 0 to
            // size−1, which matches the new rows only while the list was empty beforehand, as it
            // is when created in onCreateView.
            achievementsAdapter.items.addAll(achievements)
            achievementsAdapter.notifyItemRangeInserted(0, achievements.size)

            val products = addon.products
            productsAdapter.items.addAll(products)
            productsAdapter.notifyItemRangeInserted(0, products.size)
        }
    }

    private fun showEmptyState() {
        binding.apply {
            recyclerViewAddonExtras.visibility = View.INVISIBLE
            textViewEmpty.visibility = View.VISIBLE
        }
    }

    private fun showContent() {
        binding.apply {
            recyclerViewAddonExtras.visibility = View.VISIBLE
            textViewEmpty.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Action codes passed to AddonClickListener, telling it which of the four controls was
         * tapped.
         */
        const val TAG_BUTTON_ADDON_ACTION: Int = 3
        const val TAG_IMAGE_VIEW_CANCEL: Int = 0
        const val TAG_TEXT_VIEW_ACHIEVEMENTS: Int = 1
        const val TAG_TEXT_VIEW_STORE: Int = 2
    }
}
