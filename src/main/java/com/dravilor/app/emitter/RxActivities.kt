/*
 * Wraps startActivityForResult on activities, platform fragments and support fragments as RxJava
 * Completables. Each function passes a result code and a lambda to
 * CompletableActivityResultEmitter.create, and the lambda launches the intent using the request
 * code it is given. Java callers reach these as static methods of RxActivitiesKt, with the
 * receiver as the first argument.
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
import android.support.v4.app.Fragment as SupportFragment

import io.reactivex.Completable

/**
 * result defaults to Activity.RESULT_OK, so Java also gets an overload that takes only the intent.
 */
@JvmOverloads
fun Activity.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK): Completable = CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it) }

/**
 * options has no default, so the extra Java overload drops only result and takes (intent,
 * options).
 */
@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun Activity.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK, options: Bundle?): Completable =
        CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it, options) }

/**
 * Same wrapping as the Activity pair above, for platform fragments.
 */
@JvmOverloads
fun Fragment.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK): Completable = CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it) }

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun Fragment.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK, options: Bundle?): Completable =
        CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it, options) }

/**
 * Support-library fragment version; its options overload below also needs API 16.
 */
@JvmOverloads
fun SupportFragment.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK): Completable = CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it) }

@JvmOverloads
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
fun SupportFragment.startActivityForResultAsCompletable(intent: Intent, result: Int = Activity.RESULT_OK, options: Bundle?): Completable =
        CompletableActivityResultEmitter.create(result) { startActivityForResult(intent, it, options) }
