/*
 * Holds two function objects for the channel screen. The first fills a lazy list with one item per
 * channel and hands its selection, focus and callback values unchanged to the composable for each
 * item. The second runs a text-processing action chosen from a context menu, passing on the
 * context, the resolved activity, the text and the selection.
 */
package com.pelratro.play

import android.content.Context
import android.content.pm.ResolveInfo
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange

/*
 * Content of the day's list: one keyed item per entry, without a content type.
 */
internal class ChannelsScreenLambda39(
    private val list: List<Channel>,
    private val selectionStart: Long, private val requester: FocusRequester, private val onSelect: () -> Unit,
    private val isSelected: Boolean
) : Function1<LazyListIntervalContent, Unit> {

    override fun invoke(p1: LazyListIntervalContent) {
        // Items are keyed by channel id, so ids must be unique within the list. The item count is
        // the list size, so an empty list adds no items.
        p1.items(
            list.count(),
            key = { index -> list[index].id },
            contentType = { null },
            itemContent = ComposableLambdaImpl(802480018, true,
                ChannelsScreenLambda39Items(list, selectionStart, requester, onSelect, isSelected))
        )
    }

}

/**
 * Context-menu action: runs the process-text item for the given selection, then closes the menu session.
 */
internal class ChannelsScreenLambda39Menu(
    private  val context: Context,
    private val info: ResolveInfo, private val text: String, private val selection: Long, private val isSelected: Boolean
) : Function1<TextContextMenuSession, Unit> {

    override fun invoke(p1: TextContextMenuSession) {
        ProcessTextApi23Impl.onClickProcessTextItem.invoke(context, info, isSelected, text, TextRange(selection))
        // The session closes only after the action call returns, so an exception thrown by the
        // action leaves the menu open.
        p1.close()
    }

}
