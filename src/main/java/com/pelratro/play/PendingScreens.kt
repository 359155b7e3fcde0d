package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

// Marcadores das telas que o Shell (Pin.11) abre e que ainda não estão no build; cada um sai quando
// a sua tela entra: MobileApp/MobileConfirm/MobileSearchField (Mobile.kt).

@Composable
fun MobileApp(vm: Vm, playback: Playback, ui: Ui, onRetryAccount: () -> Unit) {}

/** O campo de busca do celular (o demo o usa): por ora só o campo de texto. */
@Composable
fun MobileSearchField(value: String, hint: String, modifier: Modifier, onChange: (String) -> Unit) =
    BasicTextField(value, onChange, modifier, textStyle = F.s(14.sp, C.white))

@Composable
fun MobileConfirm(title: String, message: String, confirmLabel: String, onCancel: () -> Unit, onConfirm: () -> Unit) =
    ConfirmDialog(title, message, confirmLabel, onConfirm, onCancel)

