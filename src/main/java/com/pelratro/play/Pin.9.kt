package com.pelratro.play

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MobilePin(prompt: PinPrompt, onCancel: () -> Unit) {
    // Keyed on prompt, so a new prompt starts with no digits and no error instead of keeping the
    // previous entry.
    var entered by remember(prompt) { mutableStateOf("") }
    var errorText by remember(prompt) { mutableStateOf<String?>(null) }
    val focusRequester = remember(prompt) { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Runs again for each new prompt, focusing the hidden field and raising the keyboard so typing
    // can start at once.
    LaunchedEffect(prompt) {
        focusRequester.requestFocus()
        keyboard?.show()
    }
    BackHandler(onBack = onCancel)
    // Tapping anywhere on the dimmed backdrop outside the panel cancels, the same as the back
    // button and the Cancelar button.
    Box(
        Modifier.fillMaxSize().background(Color(0xC7141414))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onCancel),
        contentAlignment = Alignment.Center
    ) {
        // This empty click handler absorbs taps on the panel so they don't fall through to the
        // backdrop, which would cancel.
        Column(
            Modifier.padding(26.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(MB_PANEL)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Ic.lock, 30f, Color.White)
            Spacer(Modifier.height(10.dp))
            Txt(prompt.title, F.s(19.sp, Color.White, FontWeight.Bold, F.outfit), align = TextAlign.Center, maxLines = 2)
            if (prompt.subtitle.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Txt(prompt.subtitle, F.s(13.sp, MB_SEC), maxLines = 3, align = TextAlign.Center)
            }
            Spacer(Modifier.height(18.dp))
            Box(Modifier, contentAlignment = Alignment.Center) {
                // Invisible 1dp field that takes the typed digits; the dots below show how many were entered.
                BasicTextField(
                    value = entered,
                    onValueChange = { value ->
                        if (value.length <= 4) {
                            entered = value
                            // Any accepted edit, including a deletion, clears the error shown
                            // under the dots.
                            errorText = null
                        }
                    },
                    textStyle = F.s(1.sp, Color.Transparent),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color.Transparent),
                    modifier = Modifier.width(1.dp).focusRequester(focusRequester)
                )
                // Tapping the dots refocuses the hidden field and shows the keyboard again if it
                // was dismissed.
                Row(
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        focusRequester.requestFocus()
                        keyboard?.show()
                    },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Dot i is solid once more than i digits are entered. With 2 digits, dots 0
                    // and 1 are solid and dots 2 and 3 stay at 20% alpha.
                    repeat(4) { i ->
                        Box(Modifier.size(18.dp).clip(CircleShape).background(if (i < entered.length) Color.White else Color.White.copy(alpha = .20f)))
                    }
                }
            }
            errorText?.let {
                Spacer(Modifier.height(12.dp))
                Txt(it, F.s(13.sp, Color(0xFFFF8095), FontWeight.Medium))
            }
            Spacer(Modifier.height(20.dp))
            Box(Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(22.dp)).background(Color.White.copy(alpha = .12f)).clickable(onClick = onCancel), contentAlignment = Alignment.Center) {
                Txt("Cancelar", F.s(14.sp, Color.White, FontWeight.SemiBold))
            }
        }
    }
}
