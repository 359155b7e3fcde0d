package com.pelratro.play

// Función índice → valor para los items de una lista perezosa. Según `kind` delega en la
// lambda de PremiumHome, devuelve el id de la serie o devuelve null.
class DmRowItemAction(private val items: List<*>, private val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return when (kind.toInt()) {
            2 -> `PremiumKt$PremiumHome$6$2$1$1$2$1$1$1$1`.INSTANCE.invoke(index, items[index])
            11 -> `PremiumKt$PremiumHome$6$2$1$1$2$1$1$1$1`.`INSTANCE$1`.invoke(index, items[index])
            // Kind 13 assumes every item is a Series; any other item throws ClassCastException.
            13 -> (items[index] as Series).id
            else -> {
                // The item is still read, so an out-of-range index throws even here.
                items[index]
                null
            }
        }
    }
}
