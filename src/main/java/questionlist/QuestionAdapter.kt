/*
 * Fills each row of the instruction list with a question, its answer and the picture given by the
 * question's drawable resource id, set through setImageResource.
 */
package questionlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.master.mods.collection.R
import question.Question
import util.ItemAdapter

class QuestionAdapter(val questions: ArrayList<Question>) : ItemAdapter<Question>(questions, R.layout.item_question) {
    override fun bind(view: View, item: Question) {
        view.findViewById<TextView>(R.id.textViewQuestion).text = item.question
        view.findViewById<TextView>(R.id.textViewAnswer).text = item.answer
        view.findViewById<ImageView>(R.id.imageViewQuestion).setImageResource(item.image)
    }
}
