package com.pelratro.play

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Espera ms milisegundos y pide el foco, ignorando cualquier error.
suspend fun focusAfterDelay(req: FocusRequester, ms: Long) { delay(ms); try { req.requestFocus() } catch (e: Throwable) { } }
