/*
 * Starts an activity for a result and reports the outcome as an Observable<Intent>, with versions
 * for Activity, framework Fragment and support Fragment. Each two-argument form forwards with null
 * options to a three-argument form. That form registers result and failure callbacks on an
 * RxActivityResult builder and calls execute. An OK result that carries data is emitted once and
 * then completes, and every other outcome becomes an error. The Single and Completable files build
 * on these functions.
 */
@file:JvmMultifileClass
@file:JvmName("RxActivitiesKt")

package com.dravilor.app

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import io.reactivex.Observable

@JvmOverloads
inline fun Activity.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1
): Observable<Intent> = startActivityForResultAsObservable(intent, result, null)

/**
 * Observable.create runs this block once per subscriber, so nothing starts before subscription and
 * each subscriber builds and executes its own request. The result parameter is the request code
 * and defaults to 1.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Activity.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Observable<Intent> = Observable.create { e ->
    RxActivityResult.with(this)
        .setRequestCode(result)
        .setArguments(intent, options)
        .setResultResponse { rr ->
            if (rr.resultCode == Activity.RESULT_OK && rr.data != null) {
                e.onNext(rr.data!!)
                // This completion is what lets the ignoreElements variants finish, since they
                // ignore the emitted value.
                e.onComplete()
            } else {
                // Any other outcome fails with the code in the message. For example, backing out
                // gives RESULT_CANCELED, which is 0, so the message reads Result code : 0. An OK
                // result with null data fails with Result code : -1.
                e.onError(Exception("Result code : ${rr.resultCode}"))
            }
        }
        .setFailResponse { e.onError(it) }
        .execute()
}

@JvmOverloads
inline fun Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1
): Observable<Intent> = startActivityForResultAsObservable(intent, result, null)

/**
 * Same flow as the Activity version, with the framework Fragment passed to RxActivityResult.with.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Observable<Intent> = Observable.create { e ->
    RxActivityResult.with(this)
        .setRequestCode(result)
        .setArguments(intent, options)
        .setResultResponse { rr ->
            if (rr.resultCode == Activity.RESULT_OK && rr.data != null) {
                e.onNext(rr.data!!)
                e.onComplete()
            } else {
                e.onError(Exception("Result code : ${rr.resultCode}"))
            }
        }
        .setFailResponse { e.onError(it) }
        .execute()
}

@JvmOverloads
inline fun android.support.v4.app.Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1
): Observable<Intent> = startActivityForResultAsObservable(intent, result, null)

/**
 * Same flow again for the support-library Fragment.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun android.support.v4.app.Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Observable<Intent> = Observable.create { e ->
    RxActivityResult.with(this)
        .setRequestCode(result)
        .setArguments(intent, options)
        .setResultResponse { rr ->
            if (rr.resultCode == Activity.RESULT_OK && rr.data != null) {
                e.onNext(rr.data!!)
                e.onComplete()
            } else {
                e.onError(Exception("Result code : ${rr.resultCode}"))
            }
        }
        .setFailResponse { e.onError(it) }
        .execute()
}
