/*
 * Wraps a started activity as a Completable that completes only when the result code equals
 * result; the returned data is ignored, so null data still completes.
 */
package com.dravilor.app.emitter

import io.reactivex.Completable

/** Completes when the result code is the expected one; request codes come from ObservableActivityResultEmitter. */
object CompletableActivityResultEmitter {
    fun create(result: Int, start: (Int) -> Unit): Completable = Completable.create { e ->
        ObservableActivityResultEmitter.request(start) { resultCode, _ ->
            if (resultCode == result) e.onComplete() else e.onError(Exception("Result code : $resultCode"))
        }
    }
}
