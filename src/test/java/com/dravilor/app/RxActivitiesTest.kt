/*
 * Robolectric tests that start real activities and fragments, answer them through Robolectric's
 * shadow, and check what the returned Observable, Completable or single-value stream delivers.
 * They cover emitted data, completion, wrong codes, missing data and starts that fail.
 */
package com.dravilor.app

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Answers the request that the activity started last, through the real Activity and Fragment code. */
internal fun answer(activity: Activity, resultCode: Int, data: Intent?) {
    // Consumes the recorded start, so each call answers a different request.
    val started = shadowOf(activity).nextStartedActivityForResult
    // The shadow looks up the request code stored for this intent, so the reply carries the code
    // that the emitter handed out.
    shadowOf(activity).receiveResult(started.intent, resultCode, data)
}

@RunWith(RobolectricTestRunner::class)
class RxActivitiesTest {
    /**
     * No installed activity handles this action, which failedStartsAreErrors needs once activity
     * checks are on.
     */
    private val intent = Intent("com.dravilor.test.PICK")
    private val data = Intent().putExtra("picked", 42)

    /**
     * setup runs the activity through its start-up lifecycle, so it is resumed before a test
     * starts anything.
     */
    private fun <T : Activity> start(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    @Test
    fun observableFromActivityPassesCodeAndOptionsAndEmitsData() {
        val activity = start(Activity::class.java)
        val options = Bundle().apply { putString("anim", "fade") }
        val observer = activity.startActivityForResultAsObservable(intent, 7, options).test()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals("fade", started.options.getString("anim"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        observer.assertResult(data)
    }

    @Test
    fun singleFromFragmentGivesData() {
        val activity = start(Activity::class.java)
        val fragment = Fragment()
        // commitNow attaches the fragment at once; a fragment that is not attached could not start
        // an activity.
        activity.fragmentManager.beginTransaction().add(fragment, null).commitNow()
        val observer = fragment.startActivityForResultAsSingle(intent).test()
        answer(activity, Activity.RESULT_OK, data)
        observer.assertResult(data)
    }

    @Test
    fun completableFromSupportFragmentCompletes() {
        val activity = start(FragmentActivity::class.java)
        val fragment = android.support.v4.app.Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val observer = fragment.startActivityForResultAsCompletable(intent).test()
        answer(activity, Activity.RESULT_OK, data)
        observer.assertResult()
    }

    @Test
    fun cancelledOrDataLessResultsAreErrors() {
        val activity = start(Activity::class.java)
        val cancelled = activity.startActivityForResultAsCompletable(intent).test()
        answer(activity, Activity.RESULT_CANCELED, data)
        // RESULT_CANCELED is 0, so the error names code 0.
        cancelled.assertErrorMessage("Result code : 0")
        val noData = activity.startActivityForResultAsSingle(intent).test()
        answer(activity, Activity.RESULT_OK, null)
        noData.assertErrorMessage("Result code : -1")
    }

    @Test
    fun failedStartsAreErrors() {
        val activity = start(Activity::class.java)
        // With checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the observable reports it as an error.
        shadowOf(activity.application).checkActivities(true)
        activity.startActivityForResultAsObservable(intent).test().assertError(ActivityNotFoundException::class.java)
        // This fragment is never added, so starting from it throws IllegalStateException.
        Fragment().startActivityForResultAsObservable(intent).test().assertError(IllegalStateException::class.java)
    }
}
