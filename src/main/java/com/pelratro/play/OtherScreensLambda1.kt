/*
 * A zero-argument callback around one FocusRequester, with behaviour picked by classId. Id 1
 * returns the requester itself. Every other id, including those outside 0 to 9, asks it for focus,
 * discards any Throwable from that call and returns Unit.
 */
package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester

class OtherScreensLambda1(private val requester: FocusRequester, private val classId: Byte) : Function0<Any> {

    override fun invoke(): Any {
        when (classId.toInt()) {
            0 -> try { requester.requestFocus() } catch (_: Throwable) { }
            // Only this branch returns something other than Unit, so a caller of id 1 gets the
            // FocusRequester back, not a side effect.
            1 -> return requester
            2 -> try { requester.requestFocus() } catch (_: Throwable) { }
            3 -> try { requester.requestFocus() } catch (_: Throwable) { }
            4 -> try { requester.requestFocus() } catch (_: Throwable) { }
            5 -> try { requester.requestFocus() } catch (_: Throwable) { }
            6 -> try { requester.requestFocus() } catch (_: Throwable) { }
            7 -> try { requester.requestFocus() } catch (_: Throwable) { }
            8 -> try { requester.requestFocus() } catch (_: Throwable) { }
            9 -> try { requester.requestFocus() } catch (_: Throwable) { }
            else -> try { requester.requestFocus() } catch (_: Throwable) { }
        }
        return Unit
    }
}
