/*
 * Gathers the icons the screens use under one object, each getter forwarding either to one of the
 * app's icon sets (MobIc, LineIc, MenuIc) or to a Material rounded icon. Icon draws any of these
 * vectors at a square size in a single tint, and SolidIconInitializer maps a SolidIc index to a
 * Material icon.
 */
package com.pelratro.play

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Backspace
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.automirrored.rounded.Sort
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.MovieCreation
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.SportsSoccer
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarOutline
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material.icons.rounded.Theaters
import androidx.compose.material.icons.rounded.Tv
import androidx.compose.material.icons.rounded.Upload
import androidx.compose.material.icons.rounded.VideoSettings
import androidx.compose.material.icons.rounded.Wifi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp

// Ícones das telas: os do app (LineIc, MenuIc, MobIc) e, onde faltam, os arredondados do Material.
// Os nomes em minúsculas são os mesmos ícones, com outro getter na JVM.
object Ic {
    /**
     * Each entry is a getter, not a stored value, so every read goes to the target set at that
     * moment. Changing a target here changes that icon on every screen that reads it through Ic.
     */
    val Add get() = MobIc.Plus
    val Back get() = MobIc.Back
    val Backspace get() = Icons.AutoMirrored.Rounded.Backspace
    val Check get() = Icons.Rounded.Check
    val Download get() = LineIc.Disk
    val Upload get() = Icons.Rounded.Upload
    val eye get() = MobIc.Eye
    val EyeOff get() = MobIc.EyeOff
    val History get() = MobIc.History
    val Info get() = MobIc.Info
    val Key get() = LineIc.KeyL
    val LiveTv get() = MenuIc.LiveTv
    val Lock get() = MobIc.Lock
    val Pause get() = Icons.Rounded.Pause
    val Play get() = Icons.Rounded.PlayArrow
    val Refresh get() = Icons.Rounded.Refresh
    val Search get() = MenuIc.Search
    val Settings get() = MenuIc.Settings
    val Sort get() = Icons.AutoMirrored.Rounded.Sort
    val Speed get() = Icons.Rounded.Speed
    val Star get() = Icons.Rounded.Star
    val StarOutline get() = Icons.Rounded.StarOutline
    val Warning get() = MobIc.Warn
    val Wifi get() = Icons.Rounded.Wifi
    /**
     * format, grid and update have no capitalized twin, so their default getter names do not clash
     * and need no JvmName.
     */
    val format get() = Icons.Rounded.VideoSettings
    val grid get() = Icons.Rounded.GridView
    val update get() = Icons.Rounded.SystemUpdate
    /**
     * Without the JvmName, check and Check would both get the JVM getter name getCheck and clash.
     * Each lowercase alias below returns exactly the same vector as its capitalized twin.
     */
    @get:JvmName("check") val check get() = Check
    @get:JvmName("history") val history get() = History
    @get:JvmName("info") val info get() = Info
    @get:JvmName("lock") val lock get() = Lock
    @get:JvmName("play") val play get() = Play
    @get:JvmName("refresh") val refresh get() = Refresh
    @get:JvmName("star") val star get() = Star
}

// Ícone vetorial tingido com a cor dada.
@Composable
fun Icon(vector: ImageVector, size: Dp, tint: Color = C.white, modifier: Modifier = Modifier, contentDescription: String? = null) {
    // The painter is remembered for the vector. ColorFilter.tint replaces the vector's own colors
    // with tint, so the icon always draws in one color. The size is appended after the caller's
    // modifier.
    Image(rememberVectorPainter(vector), contentDescription, modifier.size(size), colorFilter = ColorFilter.tint(tint))
}

// Ícones cheios de SolidIc, pelo índice de cada um.
class SolidIconInitializer(private val index: Int) : () -> ImageVector {
    /**
     * Only indices 10 to 13 have their own icon, and any other index falls to the soccer ball.
     * E.g. index 12 gives MovieCreation, while index 3 or -1 gives SportsSoccer.
     */
    override fun invoke() = when (index) {
        10 -> Icons.Rounded.Tv
        11 -> Icons.Rounded.Theaters
        12 -> Icons.Rounded.MovieCreation
        // This is the auto-mirrored List icon, so it flips in right-to-left layouts.
        13 -> Icons.AutoMirrored.Rounded.List
        else -> Icons.Rounded.SportsSoccer
    }
}
