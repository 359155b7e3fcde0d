/*
 * Click handler that forwards its captured arguments to parentalSet, with a mode chosen by
 * classId: 0 gives lock, 1 gives hide and any other value gives show.
 */
package com.pelratro.play

class SettingsLambda94(
	private val key: String,
	private val ui: Ui,
	private val vm: Vm,
	private val function: (Any?) -> Unit,
	private val classId: Byte
) : Function0<Unit> {

	override fun invoke() {
		when (classId) {
			0.toByte() -> parentalSet(key, ui, vm, function, "lock")
			1.toByte() -> parentalSet(key, ui, vm, function, "hide")
			else -> parentalSet(key, ui, vm, function, "show")
		}
	}
}
