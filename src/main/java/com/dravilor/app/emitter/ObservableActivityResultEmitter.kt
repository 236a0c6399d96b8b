/*
 * Hands out request codes and keeps the callback for each one in a shared map, locked on the map
 * itself. request stores the callback before calling start, and onActivityResult takes it out
 * again, so each callback runs at most once.
 */
package com.dravilor.app.emitter

import android.content.Intent
import io.reactivex.Observable

/**
 * Picks a free request code that fits 16 bits, as support fragments require, and hands it to the
 * start lambda. The host's onActivityResult hands each result on through [onActivityResult], which
 * serves CompletableActivityResultEmitter too.
 */
object ObservableActivityResultEmitter {
    private val pending = HashMap<Int, (Int, Intent?) -> Unit>()
    private var lastRequestCode = 0

    /**
     * Emits data and completes only when the code matches and data is non-null; otherwise it
     * errors, so RESULT_OK with null data also fails.
     */
    fun create(result: Int, start: (Int) -> Unit): Observable<Intent> = Observable.create { e ->
        request(start) { resultCode, data ->
            if (resultCode == result && data != null) {
                e.onNext(data)
                e.onComplete()
            } else {
                e.onError(Exception("Result code : $resultCode"))
            }
        }
    }

    /** Returns true when requestCode was handed out by an emitter; its subscriber then gets the result. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val response = synchronized(pending) { pending.remove(requestCode) } ?: return false
        response(resultCode, data)
        return true
    }

    internal fun request(start: (Int) -> Unit, response: (Int, Intent?) -> Unit) {
        val requestCode = synchronized(pending) {
            do {
                // Cycles through 1 to 65535 and skips codes still pending; after 65535, 65535 %
                // 65535 + 1 gives 1.
                lastRequestCode = lastRequestCode % 0xffff + 1
            } while (lastRequestCode in pending)
            pending[lastRequestCode] = response
            lastRequestCode
        }
        try {
            start(requestCode)
        } catch (t: Throwable) {
            // Frees the code if start throws; the rethrow reaches Observable.create or
            // Completable.create, which report it as an error.
            synchronized(pending) { pending.remove(requestCode) }
            throw t
        }
    }
}
