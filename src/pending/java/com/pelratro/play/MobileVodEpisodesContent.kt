/*
 * Adds the episodes section of a series detail list as one lazy item: a title with the episode
 * count above a horizontal row of episode cards. Each card reads its saved progress from the view
 * model store under ep: plus its id, and tapping a card starts that episode through the view
 * model.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * Seção de episódios da tela de detalhes de série: título com a contagem
 * e a fileira horizontal de episódios.
 */
internal class MobileVodEpisodesContent(
    private val episodes: List<Episode>,
    private val vm: Vm,
    private val title: String,
    private val subtitle: String,
    private val playback: Playback,
    private val series: Series,
    private val others: List<Episode>,
    private val state: MutableState<String?>
) {
    fun content(item: LazyListScope) {
        item.item {
            Column {
                SectionTitle("${I18n.tr("Episódios")} · ${episodes.size}")
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Cards are keyed by episode id, so ids must be unique in the list. A tap
                    // queues others rather than episodes, and every card passes the same title and
                    // subtitle.
                    items(episodes, key = { it.id }) { ep ->
                        ChapterCard(
                            episode = ep,
                            progress = vm.store.progress["ep:${ep.id}"],
                            onClick = {
                                vm.playerPlaySeries(ep, playback, title, subtitle, others)
                            }
                        )
                    }
                }
            }
        }
    }
}
