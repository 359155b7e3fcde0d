package com.pelratro.play

/** Canal ao vivo como item de tocar; a chave "ch:id" é a mesma da memória de foco. */
fun Channel.liveItem(): PlayItem = PlayItem(Kind.LIVE, "ch:$id", name, "", url, logo, this, null, null, 0)
