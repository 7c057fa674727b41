/*
 * Fills the addon screen's picture slider: each page inflates item_picture and starts a Volley
 * request for its image URL, and the bitmap is set on the page when the answer arrives.
 */
package pictures

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.Volley
import com.smarteist.autoimageslider.SliderViewAdapter
import net.master.mods.collection.R

/** The slider's pages: one picture a page, fetched from its URL. */
class AddonPicturesAdapter(val images: List<String>) : SliderViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * Made on the first bind and reused for later pages, so all pictures share one queue.
     */
    private var queue: RequestQueue? = null

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_picture, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The top view of item_picture must be an ImageView, or this cast fails.
        val imageView = holder.itemView as ImageView
        // A maximum width and height of 0 ask for the image at its own size.
        val request = ImageRequest(images[position], imageView::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_CROP, null, null)
        val queue = queue ?: Volley.newRequestQueue(imageView.context).also { queue = it }
        queue.add(request)
    }
}
