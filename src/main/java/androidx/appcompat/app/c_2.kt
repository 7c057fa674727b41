package androidx.appcompat.app

import android.content.Context

/** Holds the context that the instruction screen reads its texts from. */
class c_2(@JvmField val b: Context)
