/*
 * Click handler that forwards its captured arguments to streamFormatSet, choosing the ts format
 * when classId is 0 and m3u8 for any other value.
 */
package com.pelratro.play

class SettingsLambda98(
	private val key: String,
	private val callback: (Any?) -> Unit,
	private val vm: Vm,
	private val playback: Playback,
	private val listener: (Any?) -> Unit,
	private val classId: Byte
) : Function0<Unit> {

	override fun invoke() {
		when (classId) {
			0.toByte() -> streamFormatSet(key, callback, vm, playback, listener, "ts")
			else -> streamFormatSet(key, callback, vm, playback, listener, "m3u8")
		}
	}
}
