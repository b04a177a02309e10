/*
 * Each invocation starts a new background thread and returns a Handler on its looper, passing
 * messages to a PosterCallback.
 */
package com.oplus.nearx.track.internal.common.content

import android.os.Handler
import android.os.HandlerThread

internal object TrackPosterHandler : () -> Handler {
    override fun invoke(): Handler {
        val handlerThread = HandlerThread("track_thread_poster")
        // The thread must be started first, because its looper only exists once it runs.
        handlerThread.start()
        return Handler(handlerThread.looper, PosterCallback())
    }
}
