/*
 * Chooses its behavior by classId. With 0 it sets up a semantics receiver: SetText passes the new
 * text straight to onValueChange, and InsertTextAtCursor goes through a second instance with
 * classId 1. That instance appends the inserted text to currentText and returns true.
 */
package com.pelratro.play

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString

class FocusKtLambda13(
  val onValueChange: Function1<String, Unit>,
  val currentText: String,
  val classId: Byte,
) : Function1<Any?, Any> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any {
    when (this.classId.toInt()) {
      0 -> {
        p1 as SemanticsPropertyReceiver
        p1.set(SemanticsActions.SetText, AccessibilityAction(label = null, action = { t: AnnotatedString -> onValueChange(t.text); true }))
        p1.set(SemanticsActions.InsertTextAtCursor, AccessibilityAction(label = null, action = FocusKtLambda13(onValueChange, currentText, 1) as (AnnotatedString) -> Boolean))
      }
      else -> {
        // Inserted text is appended to the current value
        onValueChange.invoke(currentText + (p1 as AnnotatedString).text)
        return true
      }
    }
    // Only the setup branch reaches here, and it returns Unit as the result of the semantics
    // block.
    return Unit
  }
}
