package com.pelratro.play

import kotlinx.coroutines.delay

// Revalida a ativação a cada 10min.
suspend fun pollActivation(vm: Vm) { while(true) { delay(600_000); vm.checkActivation() } }

// Revalida a ativação já na entrada e depois a cada 5s.
suspend fun pollActivationEvery5s(vm: Vm) { while(true) { vm.checkActivation(); delay(5_000) } }

// Atualiza as listas de sites a cada 15s, só com o app em primeiro plano.
suspend fun pollSiteListsEvery15s(vm: Vm) { while(true) { delay(15_000); if (vm.foreground) vm.refreshSiteLists() } }
