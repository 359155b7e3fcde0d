/*
 * Composable item content that lays out a Column of detail sections: a hero with a back action, a
 * metadata line, a play button with an optional resume bar, an action row with a list toggle and a
 * restart, a synopsis and an optional age line. Most values come from fallback chains across meta,
 * info and movie, so any of these may be missing. Each click lambda is cached in a remembered slot
 * and rebuilt only when one of its inputs changed or the slot is still empty. Groups open and
 * close in matched pairs.
 */
package com.pelratro.play

import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlin.math.MathKt

class MobileVodLambda16(
    val meta: Tmdb.Meta?,
    val movie: Movie,
    val info: MovieInfo?,
    val heroTitle: String?,
    val nav: MNav,
    val badge: String?,
    val progress: Progress?,
    val playback: Playback,
    val item: PlayItem,
    val tagsState: MutableState<*>,
    val inList: Boolean,
    val vm: Vm
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val scope = o as LazyItemScopeImpl
        val composer = o1 as GapComposer
        val changed = o2 as Int
        // The body runs only when shouldExecute allows it from the changed flags; otherwise
        // skipToGroupEnd keeps the output of the previous composition.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Column layout node
            val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val map = composer.currentCompositionLocalMap
            val companion = Modifier.Companion
            val modifier = AbsoluteAlignment.materialize(composer, companion)
            // The node is created or reused, then its policy, locals and key hash are set and
            // reconciled, then its modifier; it stays open until the composer.endNode() at the
            // bottom.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.Companion.SetModifier)
            val meta = meta
            val movie = movie
            val info = info
            // Order of the hero fallback: meta poster at w780, then movie.poster, then meta
            // backdrop at w1280, then info.backdrop. For example, with meta and movie.poster both
            // null, info.backdrop is used.
            val heroImage = meta?.posterUrl("w780")
                ?: movie.poster
                ?: meta?.backdropUrl("w1280")
                ?: info?.backdrop
            // The thumbnail prefers movie.poster over the meta poster, the reverse of the hero
            // order.
            val poster = movie.poster ?: meta?.posterUrl("w342")
            val thumb = Tmdb.`thumb$default`(poster)
            val logo = if (meta != null) Tmdb.Meta.`logoUrl$default`(meta) else null
            val nav = nav
            val navChanged = composer.changed(nav)
            // Each rememberedValue call consumes the next slot, so these cache blocks must run in
            // the same order on every composition. The lambda is rebuilt when nav changed or the
            // slot still holds Empty.
            var onBack: Any? = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (navChanged || onBack === empty) {
                onBack = `MobileKt$$ExternalSyntheticLambda14`(nav, 25.toByte())
                composer.updateRememberedValue(onBack)
            }
            PinKt.DetailHero(heroImage, thumb, heroTitle, logo, onBack as Function0<*>, composer, 0)
            // Uses meta.runtimeMin if positive, otherwise info.durationSec rounded to the nearest
            // minute: 5430 s gives (5430+30)/60 = 91 and 5400 s gives 90. Zero or negative values
            // count as missing, and if neither source qualifies the result is null.
            val minutes: Int? = meta?.runtimeMin?.takeIf { it > 0 }
                ?: info?.durationSec?.takeIf { it > 0 }?.let { (it + 30) / 60 }
            // A rating of zero or less counts as missing, so a meta rating of 0 falls through to
            // info. If neither is positive, movie.rating is used as it is.
            val rating: Float = meta?.rating?.takeIf { it > 0.0f }
                ?: info?.rating?.takeIf { it > 0.0f }
                ?: movie.rating
            val year = meta?.year ?: info?.year
            PinKt.DetailMeta(movie.name, tagsState.value as List<*>, minutes, year, rating, badge, composer, 0)
            val progress = progress
            val playLabel = if (progress != null) {
                I18n.tr("Continuar em") + " " + ComponentsKt.fmtTime(progress.pos)
            } else {
                I18n.tr("Assistir")
            }
            val playback = playback
            val item = item
            // The non-short-circuit or makes every changed call run, which keeps the slot reads
            // aligned; because progress is included, a new resume position rebuilds the play
            // lambda.
            val playChanged = composer.changed(playback) or composer.changedInstance(item) or composer.changed(progress)
            var onPlay: Any? = composer.rememberedValue()
            if (playChanged || onPlay === empty) {
                onPlay = `MobileVodKt$$ExternalSyntheticLambda41`(playback, item, progress, 0.toByte())
                composer.updateRememberedValue(onPlay)
            }
            PinKt.BigPlay(playLabel, onPlay as Function0<*>, composer, 0)
            // The bar gets its own replace group. The else branch opens an empty group under
            // another key, so both paths leave one group for composer.endReplaceGroup() to close.
            if (progress != null) {
                composer.startReplaceGroup(567019456)
                ComponentsKt.ProgressBar_eaDK9VM(
                    progress.fraction,
                    ClipKt.clip(
                        SizeKt.height_3ABfNKs(
                            SizeKt.fillMaxWidth(
                                OffsetKt.`padding_qDBjuR0$default`(companion, 34.0f, 8.0f, 34.0f, 0.0f, 8),
                                1.0f
                            ),
                            3.0f
                        ),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(2.0f)
                    ),
                    C.progressRed,
                    ColorKt.Color(654311423),
                    composer,
                    3072,
                    0
                )
            } else {
                composer.startReplaceGroup(376197107)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(567026368)
            // Built inside its own group because it reads remembered slots; both the icon and the
            // label of the list toggle follow inList.
            val actions = buildList<DAct> {
                val inList = inList
                val icon = if (inList) {
                    MobIc.`HeartFill$delegate`.value as ImageVector
                } else {
                    MobIc.`Heart$delegate`.value as ImageVector
                }
                val listLabel = if (inList) "Na lista" else "Minha lista"
                val vm = vm
                val favChanged = composer.changed(vm) or composer.changedInstance(movie)
                var onToggle: Any? = composer.rememberedValue()
                if (favChanged || onToggle === empty) {
                    onToggle = `MobileVodKt$$ExternalSyntheticLambda42`(vm, movie, 0.toByte())
                    composer.updateRememberedValue(onToggle)
                }
                add(DAct(icon, listLabel, onToggle as Function0<*>))
                val restartIcon = MobIc.`Restart$delegate`.value as ImageVector
                // Unlike play, the restart lambda does not depend on progress.
                val restartChanged = composer.changed(playback) or composer.changedInstance(item)
                var onRestart: Any? = composer.rememberedValue()
                if (restartChanged || onRestart === empty) {
                    onRestart = `MobileVodKt$$ExternalSyntheticLambda43`(playback, item, 0.toByte())
                    composer.updateRememberedValue(onRestart)
                }
                add(DAct(restartIcon, "Do in\u00edcio", onRestart as Function0<*>))
            }
            composer.endReplaceGroup()
            PinKt.DetailActions(actions, composer, 0)
            val overview = meta?.overview ?: info?.plot
            // The second argument is true only when meta and info are both null.
            PinKt.Synopsis(overview, info == null && meta == null, composer, 0)
            // The line appears only for a non-blank info.age. For example, age "14" becomes the
            // translated label followed by ": 14". parts never holds more than one entry, so the
            // join returns it unchanged.
            val ageRating = info?.age
                ?.takeIf { !it.isBlank() }
                ?.let { I18n.tr("Classifica\u00e7\u00e3o") + ": " + it }
            val parts = if (ageRating != null) listOf(ageRating) else emptyList()
            if (!parts.isEmpty()) {
                composer.startReplaceGroup(567043965)
                val text = parts.joinToString("  \u00b7  ")
                ComponentsKt.Txt_UkQjaSs(
                    text,
                    F.`s_umrlakM$default`(MathKt.getSp(12.5), MobileKt.MB_DIM, null, null, 0L, 28),
                    OffsetKt.`padding_qDBjuR0$default`(companion, 18.0f, 10.0f, 18.0f, 0.0f, 8),
                    2,
                    null,
                    false,
                    composer,
                    199680,
                    16
                )
            } else {
                composer.startReplaceGroup(376197107)
            }
            composer.endReplaceGroup()
            // end(true) closes the Column node opened by startReusableNode.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
