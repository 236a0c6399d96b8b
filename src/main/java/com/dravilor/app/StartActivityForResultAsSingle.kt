/*
 * Exposes starting an activity for a result as a Single<Intent> for Activity, framework Fragment
 * and support Fragment receivers. Each two-argument form passes null options to its three-argument
 * form, which takes the first item of startActivityForResultAsObservable. The file shares the
 * RxActivitiesKt Java class with the Observable and Completable files.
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
import io.reactivex.Single

@JvmOverloads
inline fun Activity.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1
): Single<Intent> = startActivityForResultAsSingle(intent, result, null)

/**
 * firstOrError gives the Single the one Intent emitted on an OK result with data, and errors from
 * the observable pass through unchanged. If the observable completed without emitting, the Single
 * would fail with NoSuchElementException.
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Activity.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Single<Intent> = startActivityForResultAsObservable(intent, result, options).firstOrError()

@JvmOverloads
inline fun Fragment.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1
): Single<Intent> = startActivityForResultAsSingle(intent, result, null)

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun Fragment.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Single<Intent> = startActivityForResultAsObservable(intent, result, options).firstOrError()

@JvmOverloads
inline fun android.support.v4.app.Fragment.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1
): Single<Intent> = startActivityForResultAsSingle(intent, result, null)

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
inline fun android.support.v4.app.Fragment.startActivityForResultAsSingle(
    intent: Intent,
    result: Int = 1,
    options: Bundle?
): Single<Intent> = startActivityForResultAsObservable(intent, result, options).firstOrError()
