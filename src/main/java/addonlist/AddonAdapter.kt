package addonlist

import android.view.View
import android.widget.TextView
import mainscreen.AddonHandler
import model.Addon
import net.master.mods.collection.R
import t.e_2
import util.ItemAdapter

/** The addon list: each addon's title and author; a tap goes to [handler]. */
class AddonAdapter(val addons: ArrayList<Addon>, e: e_2, val handler: AddonHandler) :
    ItemAdapter<Addon>(addons, R.layout.item_addon) {

    override fun bind(view: View, item: Addon) {
        view.findViewById<TextView>(R.id.textViewItemTitle).text = item.title
        view.findViewById<TextView>(R.id.textViewItemAuthor).text = item.author
        view.setOnClickListener { handler(item) }
    }
}
