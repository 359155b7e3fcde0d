/*
 * Acts as a factory for view interop: each call wraps the given context, view factory, parent
 * composition context, saveable registry and index in a new ViewFactoryHolder and returns that
 * holder's LayoutNode.
 */
package com.pelratro.play

import android.content.Context
import android.view.View
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.viewinterop.ViewFactoryHolder

class FootballScreenViewFactoryLambda(
    private val scopeOrContext: Context,
    private val stateOrFunction: (Context) -> View,
    private val stateOrImpl: CompositionContext?,
    private val stateOrRegistry: SaveableStateRegistry?,
    private val index: Int,
    private val stateOrView: View
) : () -> LayoutNode {
    /**
     * stateOrView is cast to Owner, so passing a view that does not implement Owner makes every
     * call throw ClassCastException.
     */
    override operator fun invoke(): LayoutNode = ViewFactoryHolder(
        scopeOrContext,
        stateOrFunction,
        stateOrImpl,
        stateOrRegistry,
        index,
        stateOrView as Owner
    ).layoutNode
}
