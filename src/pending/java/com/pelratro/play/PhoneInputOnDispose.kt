/*
 * Runs the cleanup for a disposable effect when it leaves composition, chosen by classId and
 * applied to the single target object. The cases hide the keyboard or selection toolbar and drop
 * cached item content. They also close prefetch handles, release a pinned item, clear a state
 * value, tear down text context menu observers and sessions, or detach a popup view.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

class PhoneInputOnDispose(val target: Any?, val classId: Byte) :
    androidx.compose.runtime.DisposableEffectResult {

  override fun dispose(): Unit {
    when (this.classId.toInt()) {
      0 -> (target as androidx.compose.ui.platform.SoftwareKeyboardController?)?.hide()
      1 -> (target as androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent)._content = null
      2 -> {
        val state = target as androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
        // The provider is marked closed before the reference to it is dropped.
        state.prefetchHandleProvider?.closed = true
        state.prefetchHandleProvider = null
      }
      3 -> {
        target as androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
        target.isDisposed = true
        target.pinsCount = 0
        target.unpin()
      }
      4 -> (target as androidx.compose.foundation.text.selection.TextFieldSelectionManager).hideSelectionToolbar()
      5 -> {
        target as androidx.compose.runtime.MutableState<Any?>
        // The write happens only when the value is non-null, so an already-null state is left
        // untouched.
        if (target.value != null) {
          target.value = null
        }
      }
      6 -> {
        target as androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
        target.snapshotStateObserver.let { observer ->
          observer.applyUnsubscribe?.dispose()
          observer.clear()
        }
        target.actionMode?.finish()
        target.actionMode = null
      }
      7 -> (target as androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider)
          .session?.close()
      8 -> {
        target as androidx.compose.ui.window.PopupLayout
        // The composition is disposed and the lifecycle owner tag cleared before the view is
        // removed from the window.
        target.disposeComposition()
        target.setTag(R.id.view_tree_lifecycle_owner, null)
        target.windowManager.removeViewImmediate(target)
      }
      else -> (target as okhttp3.ConnectionPool?)?.let { (it.delegate as kotlin.UnsignedKt).show() }
    }
  }
}
