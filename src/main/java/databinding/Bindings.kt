/*
 * Holds typed references to the views of the app's layouts. The splash, list and instruction
 * bindings only carry the views handed to their constructors, while AddonBinding inflates
 * fragment_addon itself and looks up each of its views once, while it is being built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.smarteist.autoimageslider.SliderView
import net.master.mods.collection.R

class FragmentSplashBinding(
    val root: ConstraintLayout,
    val imageViewLogoSplash: ImageView,
    val progressBarSplash: ProgressBar,
    val textViewGamesFor: TextView,
    val textViewRoblox: TextView,
    val viewSplashDecorator: View
)

class MainBinding(
    val root: ConstraintLayout,
    val constraintLayoutHeader: ConstraintLayout,
    val imageViewInfo: ImageView,
    val progressbarAddons: ProgressBar,
    val recyclerViewAddons: RecyclerView,
    val textViewMain: TextView
)

class InstructionBinding(
    val root: ConstraintLayout,
    val constraintLayoutHeaderInstruction: ConstraintLayout,
    val imageViewHome: ImageView,
    val recyclerViewQuestions: RecyclerView,
    val textViewInstruction: TextView
)

/** The views of layout fragment_addon. */
class AddonBinding(val root: LinearLayout) {
    /**
     * A view that is absent from the layout makes construction fail at this non-null property, not
     * at a later use.
     */
    val imageViewCancel: ImageView = root.findViewById(R.id.imageViewCancel)
    val textViewAddonTitle: TextView = root.findViewById(R.id.textViewAddonTitle)
    val textViewAddonAuthor: TextView = root.findViewById(R.id.textViewAddonAuthor)
    val sliderViewAddonPictures: SliderView = root.findViewById(R.id.sliderViewAddonPictures)
    val textViewAddonDescription: TextView = root.findViewById(R.id.textViewAddonDescription)
    val constraintLayoutAddonStats: ConstraintLayout = root.findViewById(R.id.constraintLayoutAddonStats)
    val textViewAddonLikes: TextView = root.findViewById(R.id.textViewAddonLikes)
    val textViewAddonDislikes: TextView = root.findViewById(R.id.textViewAddonDislikes)
    val textViewAddonVisits: TextView = root.findViewById(R.id.textViewAddonVisits)
    val textViewAddonOnline: TextView = root.findViewById(R.id.textViewAddonOnline)
    val textViewAddonServerSize: TextView = root.findViewById(R.id.textViewAddonServerSize)
    val linearLayoutAddonCreated: LinearLayout = root.findViewById(R.id.linearLayoutAddonCreated)
    val textViewAddonCreated: TextView = root.findViewById(R.id.textViewAddonCreated)
    /**
     * Reads Load at first and Play once loading ends, and is hidden while progressBarAddon below
     * shows the loading.
     */
    val buttonAddonAction: Button = root.findViewById(R.id.buttonAddonAction)
    val progressBarAddon: ProgressBar = root.findViewById(R.id.progressBarAddon)
    val constraintLayoutAddonMenu: ConstraintLayout = root.findViewById(R.id.constraintLayoutAddonMenu)
    val textViewAchievements: TextView = root.findViewById(R.id.textViewAchievements)
    val textViewStore: TextView = root.findViewById(R.id.textViewStore)
    /**
     * One list shows either the achievements or the products, switched by the two tab texts above;
     * both kinds of row use item_extra.
     */
    val recyclerViewAddonExtras: RecyclerView = root.findViewById(R.id.recyclerViewAddonExtras)
    /**
     * Takes the list's place when the selected tab has nothing to show.
     */
    val textViewEmpty: TextView = root.findViewById(R.id.textViewEmpty)

    companion object {
        // Inflates with no parent, so the layout_ attributes of the top view are not applied until
        // a caller adds the root to a parent; the cast fails if that top view is not a
        // LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            AddonBinding(inflater.inflate(R.layout.fragment_addon, null, false) as LinearLayout)
    }
}
