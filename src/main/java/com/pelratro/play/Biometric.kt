package com.pelratro.play

import android.app.Activity

/**
 * Stand-in for the device's fingerprint sensor (a device service, not rebuilt here; see README
 * "Stand-ins"): no sensor is ever available, so the PIN stays the only way in.
 */
object Biometric {
    fun available(activity: Activity?): Boolean = false

    fun prompt(activity: Activity?, title: String, subtitle: String, onSuccess: () -> Unit, onFailure: () -> Unit) = onFailure()
}
