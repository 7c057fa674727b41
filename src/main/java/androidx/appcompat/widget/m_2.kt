package androidx.appcompat.widget

import androidx.appcompat.app.c_2
import instruction.InstructionView

/** The instruction screen's presenter: its view and its context holder. */
class m_2(@JvmField val a: InstructionView, @JvmField val b: c_2)
