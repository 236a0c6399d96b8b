/*
 * Turns starting an activity for a result into a Completable for Activity, framework Fragment and
 * support Fragment receivers, so callers learn only whether an OK result with data came back. Each
 * two-argument form forwards with null options to its three-argument form, which reuses
 * startActivityForResultAsObservable. JvmMultifileClass and JvmName merge this file with the
 * Observable and Single files into one RxActivitiesKt class for Java callers.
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
import io.reactivex.Completable

@JvmOverloads
inline fun Activity.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1
): Completable = startActivityForResultAsCompletable(intent, result, null)

/**
 * ignoreElements drops only the emitted Intent, so a non-OK result code, missing data or a failure
 * response still reaches the subscriber as an error.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Activity.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Completable = startActivityForResultAsObservable(intent, result, options).ignoreElements()

@JvmOverloads
inline fun Fragment.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1
): Completable = startActivityForResultAsCompletable(intent, result, null)

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Fragment.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Completable = startActivityForResultAsObservable(intent, result, options).ignoreElements()

@JvmOverloads
inline fun android.support.v4.app.Fragment.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1
): Completable = startActivityForResultAsCompletable(intent, result, null)

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun android.support.v4.app.Fragment.startActivityForResultAsCompletable(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Completable = startActivityForResultAsObservable(intent, result, options).ignoreElements()
