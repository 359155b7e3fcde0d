package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.sp

// Marcadores das telas que o Shell (Pin.11) abre e que ainda não estão no build; cada um sai quando
// a sua tela entra: PmFrame/PremiumHome (Premium.kt), SeriesDetail (SeriesDetail.kt), SettingsScreen
// e FavoritesScreen (sem fonte), MobileDemo (MobileDemo.kt), VideoLayer (o vídeo sob o shell, com o player).

/** Moldura das seções: por ora só o conteúdo, com [LocalPm] dizendo se o layout é o premium. */
@Composable
fun PmFrame(premium: Boolean, ui: Ui, active: Int, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalPm provides premium) { content() }

@Composable
fun PremiumHome(vm: Vm, playback: Playback, ui: Ui) {}

@Composable
fun SeriesDetail(vm: Vm, play: Playback, s: Ui, series: Series) {}

@Composable
fun SettingsScreen(vm: Vm, playback: Playback, ui: Ui) {}

@Composable
fun FavoritesScreen(vm: Vm, playback: Playback, ui: Ui) {}


/** O cartão de recomendação (RecCard): o corpo compilado é SearchCardContent, que espera sdRing/sdDate do SeriesDetail. */
@Composable
fun SearchCard(vm: Vm, movie: Movie, meta: Tmdb.Meta?, rec: MovieRec) =
    Txt(meta?.title ?: Tmdb.clean(movie.name).first, F.s(13.sp, C.white))

@Composable
fun VideoLayer(playback: Playback) {}

@Composable
fun MobileDemo(onExit: () -> Unit) {}

// The phone's pages still out of the build: MobilePlayer*.kt, PinKt.7 (series), Pin.8 (movie).
@Composable fun MobileSeriesDetail(vm: Vm, playback: Playback, nav: MNav, series: Series) {}
@Composable fun MobileMovieDetail(vm: Vm, playback: Playback, nav: MNav, movie: Movie) {}
