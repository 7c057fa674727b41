/*
 * Declares the instruction screen's view contract, and a click listener that moves between the
 * addon list and the instruction screen through the fragment's navigation controller.
 */
package instruction

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import net.master.mods.collection.R
import question.Question

interface InstructionComponentBuilder

interface InstructionView {
    fun getNavController(): NavController?

    fun addQuestions(questions: MutableList<Question>)
}

/** The list's info icon opens the instruction screen; the instruction screen's home icon goes back. */
class FragmentClickListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val navController = NavHostFragment.findNavController(fragment)
        // The fragment's type alone picks the direction, so any fragment that is not an
        // InstructionView gets the list-to-instruction action.
        if (fragment is InstructionView) navController.navigateUp() else navController.navigate(R.id.action_main_to_instruction)
    }
}
