/*
 * Wraps one function and adapts its input or output by classId. The cases pass plain text from an
 * annotated string and report it handled. Others check that a traversable node is a GestureNode,
 * register a newly created snapshot as open, and turn a directional focus result into a cancel, a
 * default search or an explicit request. Another case builds a translated version label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.GestureNode
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.lock
import androidx.compose.runtime.snapshots.openSnapshots
import androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.text.AnnotatedString

import kotlinx.coroutines.internal.ExceptionsConstructorKt

class FocusKtLambda14(val function: Function1<Any?, Any?>, val classId: Byte) : Function1<Any?, Any?> {

  override fun invoke(p1: Any?): Any? {
    when (this.classId.toInt()) {
      0 -> {
        function((p1 as AnnotatedString).text)
        // Returning true tells the caller the text action was handled.
        return true
      }
      1 -> return function(p1 as Long)
      2 -> {
        val node = p1 as TraversableNode?
        return if (node is GestureNode) {
          function(node.gestureConnection) as Boolean
        } else {
          // Any other node type, including null, throws IllegalStateException.
          error("Node is not a GestureNode instance")
        }
      }
      3 -> {
        // The id is added to openSnapshots under the shared lock before the snapshot is returned.
        val snapshot = function(p1 as SnapshotIdSet) as Snapshot
        // Registers the new snapshot as open
        synchronized(lock = lock, block = {
          openSnapshots = openSnapshots.set(snapshot.snapshotId)
        })
        return snapshot
      }
      4 -> {
        p1 as CancelIndicatingFocusBoundaryScope
        val focusRequester = function(p1.requestedFocusDirection) as FocusRequester
        // Cancel marks the scope canceled, Default leaves the normal focus search alone, and any
        // other requester takes focus.
        if (focusRequester == FocusRequester.Cancel) {
          p1.isCanceled = true
          return Unit
        }
        if (focusRequester == FocusRequester.Default) {
          return Unit
        }
        focusRequester.requestFocus()
        return Unit
      }
      // The result of these string cases is discarded, and the method returns Unit below.
      5 -> function(p1 as String)
      6 -> function(p1 as String)
      7 -> function(p1 as String)
      8 -> {
        // Tags are translated and joined with a middle dot. With no tags, the translated fallback
        // label is returned instead.
        return Names.versionTags(function(p1) as String).joinToString(separator = " · ", transform = { I18n.tr(it) }).ifEmpty {
          I18n.tr("outra versão")
        }
      }
      9 -> function(p1 as String)
      else -> return ExceptionsConstructorKt.`$r8$lambda$CD5gG7I67JpQqd8eaGEB6nQzOjU`(function, p1 as Throwable)
    }
    return Unit
  }
}
