/*
 * Private suspend wrappers pass the given Context to Updater to check for or install updates.
 */
package com.pelratro.play

import android.content.Context

private suspend fun checkForUpdateIfNeverChecked(context: Context) {
  // Any nonzero lastCheck skips the check entirely.
  if (Updater.lastCheck == 0L) Updater.check(context)
}

private suspend fun checkForUpdate(context: Context) {
  Updater.check(context)
}

private suspend fun installUpdate(context: Context) {
  Updater.install(context)
}
