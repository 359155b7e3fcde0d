/*
 * Runs one of several small actions on a Vm, chosen by classId. The actions build filtered live
 * lists, report account and list-error flags, launch live or activation loads in vm.scope, and
 * record the disclaimer or relock adult content. Vm.onNoList and onListBad use ids 4 and 5 and
 * cast the result to Boolean.
 */
package com.pelratro.play

import kotlinx.coroutines.launch

// One class for several lambda bodies; classId picks the body to run.
class VmAction(
    val vm: Vm,
    val classId: Byte
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> {
                vm.channels
                val liveCats = vm.liveCats
                // Collects the ids of live categories that are hidden or locked, then drops the
                // unique channels in them; a channel whose catId matches no listed category is
                // kept.
                val list = liveCats.filter { !vm.catAllowed("live", it) }
                val set = list.mapTo(HashSet()) { it.id }
                var uniqueChannels: Iterable<Channel> = vm.uniqueChannels
                if (set.isNotEmpty()) {
                    uniqueChannels = uniqueChannels.filter { it.catId !in set }
                }
                uniqueChannels
            }

            1 -> {
                // launch returns at once and the check runs later on the scope, so the action
                // yields Unit.
                vm.scope.launch { vm.checkActivation() }
                Unit
            }

            2 -> {
                vm.liveCats.filter { vm.catVisible("live", it) }
            }

            3 -> {
                vm.scope.launch { vm.loadLive() }
                Unit
            }

            4 -> {
                vm.account == null
            }

            5 -> {
                vm.listError != null
            }

            6 -> {
                val store = vm.store
                store.disclaimerSeen.value = true
                // Sets the in-memory flag and also persists it, so the disclaimer stays dismissed
                // after a restart.
                store.p.edit().putBoolean("disclaimer", true).apply()
            }

            7 -> {
                vm.account == null
            }

            8 -> {
                val store = vm.store
                store.disclaimerSeen.value = true
                store.p.edit().putBoolean("disclaimer", true).apply()
            }

            9 -> {
                vm.listError != null
            }

            10 -> {
                // Clearing this makes catLocked true again for adult categories in lock mode.
                vm.adultUnlocked = false
                AppToast.show(I18n.tr("Conteúdo adulto bloqueado."))
                Unit
            }

            11 -> {
                vm.liveExt()
            }

            12 -> {
                vm.scope.launch { vm.loadLive() }
                Unit
            }

            else -> {
                // Every id above 12 also starts a live reload.
                vm.scope.launch { vm.loadLive() }
                Unit
            }
        }
    }
}
