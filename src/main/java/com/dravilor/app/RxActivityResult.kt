/*
 * Starts an activity for a result through a throwaway fragment and reports the outcome through two
 * callbacks. Callers configure it with the chained setters, then call execute. execute attaches a
 * ResultFragment that points back at this object, waits for the add to finish, and starts the
 * intent from that fragment. The fragment's onActivityResult removes it and passes resultCode and
 * data to resultResponse. A missing activity, or any throw while starting, goes to failResponse
 * instead.
 */
package com.dravilor.app

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle

/**
 * Starts an activity for a result from a headless fragment added to the host activity, and hands
 * the result, or the failure to start, to the responses. The fragment removes itself afterwards.
 */
class RxActivityResult private constructor(private val activity: Activity?) {

    class ActivityResult(val resultCode: Int, val data: Intent?)

    private var requestCode = 0
    /**
     * Must be set through setArguments before execute; if not, reading it inside the try in
     * execute throws, and that ends in failResponse.
     */
    private lateinit var intent: Intent
    private var options: Bundle? = null
    private var resultResponse: (ActivityResult) -> Unit = {}
    private var failResponse: (Throwable) -> Unit = {}

    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

    fun setArguments(intent: Intent, options: Bundle?) = apply {
        this.intent = intent
        this.options = options
    }

    fun setResultResponse(response: (ActivityResult) -> Unit) = apply { resultResponse = response }

    fun setFailResponse(response: (Throwable) -> Unit) = apply { failResponse = response }

    fun execute() {
        val manager = activity?.fragmentManager
            ?: return failResponse(IllegalStateException("Fragment is not attached to an activity"))
        val fragment = ResultFragment()
        fragment.request = this
        manager.beginTransaction().add(fragment, null).commit()
        // Runs the add now so the fragment is attached before startActivityForResult, which a
        // detached platform fragment refuses.
        manager.executePendingTransactions()
        try {
            fragment.startActivityForResult(intent, requestCode, options)
        } catch (t: Throwable) {
            fragment.remove()
            failResponse(t)
        }
    }

    /** The headless fragment that starts the activity and receives its result. */
    class ResultFragment : Fragment() {
        internal var request: RxActivityResult? = null

        /**
         * The request code is not checked, because each fragment starts exactly one activity.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            remove()
            request?.resultResponse?.invoke(ActivityResult(resultCode, data))
        }

        internal fun remove() {
            fragmentManager.beginTransaction().remove(this).commit()
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = RxActivityResult(activity)

        @JvmStatic
        fun with(fragment: Fragment) = RxActivityResult(fragment.activity)

        @JvmStatic
        fun with(fragment: android.support.v4.app.Fragment) = RxActivityResult(fragment.activity)
    }
}
