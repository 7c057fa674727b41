package instruction

import android.content.Context

/** Holds the context that the instruction screen reads its texts from. */
class ContextHolder(val context: Context)
