package com.pelratro.play

// Com a ativação bloqueada, para a reprodução e sai do fullscreen.
fun stopIfLocked(vm: Vm, playback: Playback) { vm.act?.let { a-> if (a.locked) { playback.stop(); playback.fullscreen = false } } }

// Ao abrir o fullscreen guarda o último foco em playerReturnKey; ao sair, devolve o foco a ele
// (exceto na coluna Canais sem Home nem pilha) e limpa a chave.
fun restorePlayerReturn(ui: Ui, playback: Playback) { if (playback.fullscreen) ui.playerReturnKey = FocusMem.last else if (ui.playerReturnKey != null) { if (ui.home || ui.stack.isNotEmpty() || ui.tab != Tab.CANAIS) FocusMem.restoreTo(ui.playerReturnKey!!); ui.playerReturnKey = null } }

// Com a Home visível e o player fora do fullscreen, para a reprodução ao vivo.
fun stopLiveWhenHome(ui: Ui, playback: Playback) { if (ui.home && !playback.fullscreen && playback.current?.kind==Kind.LIVE) playback.stop() }
