package c

import android.view.View
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions

/** The builders' and bindings' checks: dagger's checkBuilderRequirement and ViewBindings.findChildViewById. */
object b_2 {
    fun <T> a(requirement: T?, clazz: Class<T>) = Preconditions.checkBuilderRequirement(requirement, clazz)

    fun <T : View> d(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
