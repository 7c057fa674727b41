package util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows each of [list]'s items in a row inflated from [layout] and filled by [bind]. */
abstract class ItemAdapter<T>(private val list: List<T>, private val layout: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun bind(view: View, item: T)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, list[position])
}
