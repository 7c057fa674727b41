package util

import android.os.Handler
import android.os.Looper

/** Reports progress from 1 to 100 on the main thread, one step every [STEP_MS], then finishes. */
class AsyncTaskRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(onProgress: (Int) -> Unit, onFinish: () -> Unit) {
        for (progress in 1..100) {
            handler.postDelayed({ onProgress(progress) }, progress * STEP_MS)
        }
        handler.postDelayed(onFinish, 101 * STEP_MS)
    }

    /** Drops the steps not yet run, so the callbacks no longer reach their screen. */
    fun cancel() = handler.removeCallbacksAndMessages(null)

    companion object {
        const val STEP_MS = 10L
    }
}
