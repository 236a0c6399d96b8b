/*
 * Starts an activity for a result from an activity, a platform fragment or a support fragment, and
 * returns an Observable that emits the returned Intent. Each function only forwards the intent,
 * and options where given, to the receiver's own startActivityForResult with the code that
 * ObservableActivityResultEmitter supplies. Matching the result is left to the emitter. The
 * file-level annotations merge these functions into the Java class RxActivitiesKt.
 */
@file:JvmMultifileClass
@file:JvmName("RxActivitiesKt")

package com.dravilor.app.emitter

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment as FragmentSupport

import io.reactivex.Observable

import kotlin.jvm.JvmOverloads

/**
 * Callers pick only the expected result code, RESULT_OK unless given. The request code is never
 * chosen here.
 */
@JvmOverloads
fun Activity.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        // The request code comes from ObservableActivityResultEmitter and is passed through
        // unchanged.
        startActivityForResult(intent, it)
    }

/**
 * The three-argument startActivityForResult with options exists only from API 16. JvmOverloads
 * also gives Java callers an (intent, options) form that keeps RESULT_OK as the result.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun Activity.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK,
    options: Bundle?
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        startActivityForResult(intent, it, options)
    }

/**
 * The result for a fragment reaches that fragment's onActivityResult, which must forward it to
 * ObservableActivityResultEmitter.onActivityResult.
 */
@JvmOverloads
fun Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        // A platform fragment that is not attached throws IllegalStateException here, and the
        // subscriber receives it as an error.
        startActivityForResult(intent, it)
    }

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun Fragment.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK,
    options: Bundle?
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        startActivityForResult(intent, it, options)
    }

@JvmOverloads
fun FragmentSupport.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        // The support library accepts only codes in the lower 16 bits, which the emitter's range
        // of 1 to 65535 meets.
        startActivityForResult(intent, it)
    }

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun FragmentSupport.startActivityForResultAsObservable(
    intent: Intent,
    result: Int = Activity.RESULT_OK,
    options: Bundle?
): Observable<Intent> =
    ObservableActivityResultEmitter.create(result) {
        startActivityForResult(intent, it, options)
    }
