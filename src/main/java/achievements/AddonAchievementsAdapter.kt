/*
 * Fills each achievement row of the shared extra layout with the achievement's name and its count.
 */
package achievements

import android.view.View
import android.widget.TextView
import format.NumberFormatter
import model.Achievement
import net.master.mods.collection.R
import util.ItemAdapter

class AddonAchievementsAdapter(val items: ArrayList<Achievement>, val numberFormatter: NumberFormatter) :
    ItemAdapter<Achievement>(items, R.layout.item_extra) {

    override fun bind(view: View, item: Achievement) {
        view.findViewById<TextView>(R.id.textViewExtraName).text = item.name
        // The count goes through the formatter, so with a group size of 3 a count of 48210 shows
        // as 48,210.
        view.findViewById<TextView>(R.id.textViewExtraValue).text = numberFormatter.format(item.count)
    }
}
