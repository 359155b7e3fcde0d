/*
 * Turns a Movie or a Series into a Double by passing its rating through the given lambda and
 * converting the Number it returns. Mode 0 expects a Movie, and any other mode expects a Series.
 */
package com.pelratro.play

class PremiumKtPremiumHomeOutLambda3(
    private val lambda: VmExternalSyntheticLambda1,
    private val classId: Byte,
) : (Any?) -> Double {
    override fun invoke(value: Any?): Double {
        return when (classId.toInt()) {
            // An argument of the other type throws ClassCastException.
            0 -> (lambda.invoke((value as Movie).rating) as Number).toDouble()
            else -> (lambda.invoke((value as Series).rating) as Number).toDouble()
        }
    }
}
