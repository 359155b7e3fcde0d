package com.pelratro.play

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Fundo de uma linha de opção não focada (SettingsLambda5): um fio fino embaixo. */
class VmLambda1(private val classId: Int) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) = d.drawLine(Color(0x14FFFFFF), Offset(0f, d.size.height), Offset(d.size.width, d.size.height), 1f)
}
