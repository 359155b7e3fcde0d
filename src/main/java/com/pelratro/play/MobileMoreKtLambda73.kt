/*
 * Asks for confirmation before changing the live stream format. The target is "ts" for kind 0 and
 * "m3u8" otherwise, and when text differs from it, state receives a title, a message and an
 * action. Running that action calls streamFormatSet, which is given a setter that writes the
 * target into vm.store.liveFormat.
 */
package com.pelratro.play

// 'com.pelratro.play.MobileMoreKt' Lambda 73
class MobileMoreKtLambda73 (
    private val text: String,
    private val vm: Vm,
    private val playback: com.pelratro.play.Playback,
    private val state: androidx.compose.runtime.MutableState<kotlin.Triple<String,String,()->Unit>?>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when(kind){
            0.toByte() -> {
                // For example, text "m3u8" with kind 0 fills state, while text "ts" leaves it
                // untouched.
                if("ts" != text) state.value = kotlin.Triple("Trocar o formato?", "Os canais vão ser recarregados com o novo formato.",
                    { streamFormatSet(text, { vm.store.liveFormat.value = "ts" }, vm, playback, {}, "ts") })
            }
            else -> {
                if("m3u8" != text) state.value = kotlin.Triple("Trocar o formato?", "Os canais vão ser recarregados com o novo formato.",
                    { streamFormatSet(text, { vm.store.liveFormat.value = "m3u8" }, vm, playback, {}, "m3u8") })
            }
        }
    }
}
