package instruction

/** The instruction screen's presenter: its view and its context holder. */
class InstructionPresenter(val view: InstructionView, val contextHolder: ContextHolder)
