/*
 * Maps id to one navigation step on nav. Most ids pop the top route, id 1 goes to the home tab,
 * and the rest push a MyList entry, the Add route or a Setting route named by a fixed string.
 * Pushes append to nav.stack directly, so the new route becomes the last entry, and a route
 * already on the stack is added again.
 */
package com.pelratro.play

/** Navigation actions on [nav]; [id] selects the target route or a pop. */
class MobileNavAction(val nav: MNav, val id: Byte) : Function0<Any?> {

    /**
     * Ids 0, 2, 3, 8, 10, 11, 16 and 24 to 26 pop, as does any id not listed.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (id.toInt()) {
            0 -> {
                nav.pop()
                return unit
            }
            1 -> {
                // Home is reached through go rather than a push onto the stack.
                nav.go(MTab.HOME)
                return unit
            }
            2 -> {
                nav.pop()
                return unit
            }
            3 -> {
                nav.pop()
                return unit
            }
            4 -> {
                // Ids 4 to 7, 9 and 19 push MyList entries; ids 9 and 19 push the same THIRD entry
                // as id 6.
                nav.stack.add(MR.MyList.INSTANCE)
                return unit
            }
            5 -> {
                nav.stack.add(MR.MyList.SECOND)
                return unit
            }
            6 -> {
                nav.stack.add(MR.MyList.THIRD)
                return unit
            }
            7 -> {
                nav.stack.add(MR.MyList.FIFTH)
                return unit
            }
            8 -> {
                nav.pop()
                return unit
            }
            9 -> {
                nav.stack.add(MR.MyList.THIRD)
                return unit
            }
            10 -> {
                nav.pop()
                return unit
            }
            11 -> {
                nav.pop()
                return unit
            }
            12 -> {
                // Ids 12 to 14, 17, 18 and 20 to 23 each push a new Setting carrying the name
                // shown.
                nav.stack.add(MR.Setting("format"))
                return unit
            }
            13 -> {
                nav.stack.add(MR.Setting("parental"))
                return unit
            }
            14 -> {
                nav.stack.add(MR.Setting("hide"))
                return unit
            }
            15 -> {
                // Id 15 pushes the Add route.
                nav.stack.add(MR.Add)
                return unit
            }
            16 -> {
                nav.pop()
                return unit
            }
            17 -> {
                nav.stack.add(MR.Setting("listinfo"))
                return unit
            }
            18 -> {
                nav.stack.add(MR.Setting("appinfo"))
                return unit
            }
            19 -> {
                nav.stack.add(MR.MyList.THIRD)
                return unit
            }
            20 -> {
                nav.stack.add(MR.Setting("lang"))
                return unit
            }
            21 -> {
                nav.stack.add(MR.Setting("speed"))
                return unit
            }
            22 -> {
                nav.stack.add(MR.Setting("storage"))
                return unit
            }
            23 -> {
                nav.stack.add(MR.Setting("update"))
                return unit
            }
            24 -> {
                nav.pop()
                return unit
            }
            25 -> {
                nav.pop()
                return unit
            }
            26 -> {
                nav.pop()
                return unit
            }
            else -> {
                // Fallback for ids not listed: a pop.
                nav.pop()
                return unit
            }
        }
    }
}
