/*
 * Fills each product row of the shared extra layout with the product's name and its price as plain
 * digits, without the grouping used for achievement counts.
 */
package products

import android.view.View
import android.widget.TextView
import model.Product
import net.master.mods.collection.R
import util.ItemAdapter

class AddonProductsAdapter(val items: ArrayList<Product>) : ItemAdapter<Product>(items, R.layout.item_extra) {
    override fun bind(view: View, item: Product) {
        view.findViewById<TextView>(R.id.textViewExtraName).text = item.name
        view.findViewById<TextView>(R.id.textViewExtraValue).text = item.price.toString()
    }
}
