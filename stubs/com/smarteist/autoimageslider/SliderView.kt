// Stand-in for the image slider library, which no registry serves: the members this app calls, on a ViewPager2.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Shows its adapter's pages one at a time; a swipe turns the page. */
class SliderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        pager.adapter = adapter
    }
}

/** A slider's pages; each page's view must fill the slider. */
abstract class SliderViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
