/*
 * Robolectric tests that route results through host classes, which forward every result to
 * ObservableActivityResultEmitter as the emitters require. They check an Observable from an
 * activity, a Completable from a support fragment, and an error for a wrong code.
 */
package com.dravilor.app.emitter

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.dravilor.app.answer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A host activity that hands its results on, as the README shows. */
class HostActivity : Activity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Boolean return is ignored; codes the emitter did not hand out are simply dropped.
        ObservableActivityResultEmitter.onActivityResult(requestCode, resultCode, data)
    }
}

/**
 * A support fragment that forwards its own results, because results for a fragment's requests are
 * delivered to that fragment.
 */
class HostFragment : Fragment() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ObservableActivityResultEmitter.onActivityResult(requestCode, resultCode, data)
    }
}

@RunWith(RobolectricTestRunner::class)
class EmitterTest {
    private val intent = Intent("com.dravilor.test.PICK")
    private val data = Intent().putExtra("picked", 42)

    @Test
    fun observableFromActivityEmitsDataForExpectedCode() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val observer = activity.startActivityForResultAsObservable(intent).test()
        answer(activity, Activity.RESULT_OK, data)
        observer.assertResult(data)
    }

    @Test
    fun completableFromSupportFragmentCompletesForExpectedCode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        // RESULT_FIRST_USER is expected and answered with null data; the Completable ignores data,
        // so it still completes.
        val observer = fragment.startActivityForResultAsCompletable(intent, Activity.RESULT_FIRST_USER).test()
        answer(activity, Activity.RESULT_FIRST_USER, null)
        observer.assertResult()
    }

    @Test
    fun otherResultCodeIsAnError() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val observer = activity.startActivityForResultAsObservable(intent).test()
        answer(activity, Activity.RESULT_CANCELED, data)
        // RESULT_CANCELED is 0 and differs from the default RESULT_OK, so the stream errors and
        // names code 0.
        observer.assertErrorMessage("Result code : 0")
    }
}
