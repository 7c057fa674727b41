/*
 * Shows a fixed list of five question-and-answer entries, each with an image, in a RecyclerView,
 * with a home icon whose clicks go to a FragmentClickListener. In onCreate the fragment takes a
 * component builder from the application's AppComponent. In onCreateView it fills that builder,
 * inflates the layout and creates the binding, an InstructionPresenter and an empty
 * QuestionAdapter. onViewCreated then attaches the adapter and builds the questions from
 * resources, passing them through the presenter's view, which is this fragment, into addQuestions.
 * The lateinit fields are set only in onCreateView, so everything after it depends on that call
 * order.
 */
package org.galletro.ayammerol.ui.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import databinding.InstructionBinding
import di.AppComponent
import instruction.ContextHolder
import instruction.FragmentClickListener
import instruction.InstructionComponentBuilder
import instruction.InstructionPresenter
import instruction.InstructionView
import net.master.mods.collection.R
import org.galletro.ayammerol.App
import question.Question
import questionlist.QuestionAdapter

class InstructionFragment : Fragment(), InstructionView {

    /**
     * Set in onCreate and cast to AppComponent.InstructionComponentBuilderImpl in onCreateView, so
     * it must hold that concrete type.
     */
    lateinit var instructionComponentBuilder: InstructionComponentBuilder

    /**
     * binding, presenter and adapter are assigned together, and only once every required child
     * view is found; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: InstructionBinding
    lateinit var presenter: InstructionPresenter
    lateinit var adapter: QuestionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = (requireActivity().application as App).appComponent
        instructionComponentBuilder = appComponent.InstructionComponentBuilderImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val builder = instructionComponentBuilder as AppComponent.InstructionComponentBuilderImpl
        builder.fragment = this
        builder.inflater = inflater
        // The fragment and the inflater are both checked before use, and checkBuilderRequirement
        // fails on a null value.
        Preconditions.checkBuilderRequirement(this, InstructionView::class.java)
        Preconditions.checkBuilderRequirement(builder.inflater, LayoutInflater::class.java)
        val appComponent = builder.appComponent
        val instructionView = builder.fragment
        // Inflated without a parent and not attached; the fragment framework attaches the returned
        // root after onCreateView returns.
        val view = builder.inflater.inflate(R.layout.fragment_instruction, null, false)
        // Id of the view that is looked up last, reported if it is missing
        var missingId = R.id.constraintLayoutHeaderInstruction
        val constraintLayoutHeaderInstruction =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutHeaderInstruction)
        if (constraintLayoutHeaderInstruction != null) {
            missingId = R.id.imageViewHome
            val imageViewHome = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewHome)
            if (imageViewHome != null) {
                missingId = R.id.recyclerViewQuestions
                val recyclerViewQuestions = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewQuestions)
                if (recyclerViewQuestions != null) {
                    missingId = R.id.textViewInstruction
                    val textViewInstruction = ViewBindings.findChildViewById<TextView>(view, R.id.textViewInstruction)
                    if (textViewInstruction != null) {
                        // Reached only when all four lookups succeed; the cast requires the
                        // layout's top element to be a ConstraintLayout.
                        binding = InstructionBinding(
                            view as ConstraintLayout,
                            constraintLayoutHeaderInstruction,
                            imageViewHome,
                            recyclerViewQuestions,
                            textViewInstruction
                        )
                        // instructionView is this fragment, so the presenter's view calls come
                        // back to this class; the context comes from the app component.
                        presenter = InstructionPresenter(instructionView, ContextHolder(appComponent.context))
                        // Starts empty; onViewCreated fills it.
                        adapter = QuestionAdapter(ArrayList())
                        return binding.root
                    }
                }
            }
        }
        // missingId holds the last id tried, so the message names the first view that was not
        // found, for example imageViewHome when the header exists but the icon does not.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewQuestions.adapter = adapter

        binding.imageViewHome.setOnClickListener(
            FragmentClickListener(this)
        )

        // presenter.view is the fragment stored in onCreateView, so the call below ends in this
        // class's addQuestions.
        val instructionView = presenter.view
        val contextHolder = presenter.contextHolder
        // Each entry pairs the question_N and answer_N strings with question_image_N for N from 1
        // to 5, resolved through the presenter's context.
        val questions = mutableListOf(
            Question(contextHolder.context.getString(R.string.question_1), contextHolder.context.getString(R.string.answer_1), R.drawable.question_image_1),
            Question(contextHolder.context.getString(R.string.question_2), contextHolder.context.getString(R.string.answer_2), R.drawable.question_image_2),
            Question(contextHolder.context.getString(R.string.question_3), contextHolder.context.getString(R.string.answer_3), R.drawable.question_image_3),
            Question(contextHolder.context.getString(R.string.question_4), contextHolder.context.getString(R.string.answer_4), R.drawable.question_image_4),
            Question(contextHolder.context.getString(R.string.question_5), contextHolder.context.getString(R.string.answer_5), R.drawable.question_image_5)
        )

        instructionView.addQuestions(questions)
    }

    override fun getNavController(): NavController? {
        // findNavController throws instead of returning null when this fragment is not inside a
        // navigation host.
        return NavHostFragment.findNavController(this)
    }

    override fun addQuestions(questions: MutableList<Question>) {
        adapter.questions.addAll(questions)
        // The range is reported from position initialValue, 0, for questions.size items; for the
        // five questions added to the empty adapter that is positions 0 to 4.
        adapter.notifyItemRangeInserted(initialValue, questions.size)
    }

    /**
     * initialValue is the start position that addQuestions passes to notifyItemRangeInserted.
     */
    companion object {

        // region Fields

        const val initialValue = 0
        // endregion

    }
}
