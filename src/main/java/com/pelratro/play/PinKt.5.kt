package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Single-line input row with a leading icon. The caller owns the text: onChange must feed the new
 * string back as v, or typed input is dropped.
 */
@Composable
fun MobileIconField(
    icon: ImageVector,
    v: String,
    placeholder: String,
    secure: Boolean = false,
    numeric: Boolean = false,
    onChange: (String) -> Unit
) {
    // Reveal state is held per field and is false again whenever the field re-enters composition.
    var show by remember { mutableStateOf(false) }
    Row(
        Modifier.padding(top = 10.dp).fillMaxWidth().height(50.dp)
            .clip(RoundedCornerShape(14.dp)).background(MB_ITEM).padding(start = 14.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, 19f, MB_DIM)
        Spacer(Modifier.width(12.dp))
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The placeholder sits under the text field in the same Box and shows only while v is
            // empty.
            if (v.isEmpty()) Txt(placeholder, F.s(14.sp, MB_DIM))
            BasicTextField(
                value = v,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = F.s(15.sp, Color.White),
                cursorBrush = SolidColor(Color.White),
                singleLine = true,
                visualTransformation = if (secure && !show) PasswordVisualTransformation() else VisualTransformation.None,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = when {
                        // Secure is checked first, so a field with both secure and numeric set
                        // gets the password keyboard.
                        secure -> KeyboardType.Password
                        numeric -> KeyboardType.Uri
                        else -> KeyboardType.Text
                    },
                    imeAction = ImeAction.Next
                )
            )
        }
        // Non-secure rows get an 8dp spacer instead of the 38dp reveal toggle, so their text runs
        // wider.
        if (secure) {
            Box(
                Modifier.size(38.dp).clip(CircleShape).clickable { show = !show },
                contentAlignment = Alignment.Center
            ) {
                Icon(if (show) MobIc.EyeOff else MobIc.Eye, 19f, MB_DIM)
            }
        } else Spacer(Modifier.width(8.dp))
    }
}
