/*
 * Acts as one callback that either scales a graphics layer or paints a small screen mockup, with
 * classId choosing the branch and active choosing the highlighted look. Branch 0 and the fallback
 * set scaleX and scaleY on a GraphicsLayerScope. Branches 1 and 2 draw a landscape or a portrait
 * preview into a DrawScope. Every size and position in a preview is a multiple of one grid unit
 * taken from the canvas width, so each mockup keeps its proportions at any width. The target must
 * be the scope type its branch casts to, and the call returns Unit.
 */
package com.pelratro.play

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.clipRect

class SearchKtLambda17(val classId: Byte, val active: Boolean) : (Any?) -> Any? {
    /**
     * Each branch casts target without a check, so a target of the wrong scope type throws
     * ClassCastException; no branch returns early, so every successful call ends by returning
     * Unit.
     */
    override fun invoke(target: Any?): Any? {
        // Any byte other than 0, 1 or 2, including negative values, falls through to the else
        // branch.
        when (classId.toInt()) {
            0 -> {
                // Enlarges the selected card slightly.
                val scope = target as GraphicsLayerScope
                // When active the layer grows by 8% on both axes equally, which keeps its aspect
                // ratio; otherwise the scale is written back to exactly 1.
                val scale = if (active) 1.08f else 1f
                scope.scaleX = scale
                scope.scaleY = scale
            }
            1 -> with(target as DrawScope) {
                // Landscape preview, laid out on a 146-unit wide grid.
                val unit = size.width / 146f
                // Only the frame colour depends on active; frame also receives the corner radius
                // and the inset, and that inset is the outer margin for everything drawn below.
                val frameColor = if (active) Color(0xFF5A5A62) else Color(0xFF3A3A40)
                val frameRadius = unit * 7f
                val inset = 3f * unit
                frame(this, frameColor, frameRadius, inset)

                // Side rail with its icons.
                val sidebarWidth = 14f * unit
                // doubleInset takes off the top and bottom margins: at width 292 the unit is 2,
                // the inset is 6 and the rail is the height minus 12.
                val doubleInset = 2f * inset
                drawRect(
                    color = SM_PANEL,
                    topLeft = Offset(inset, inset),
                    size = Size(sidebarWidth, size.height - doubleInset),
                )
                for (i in 0 until 5) {
                    val iconSize = unit * 5f
                    val iconCorner = unit * 1.5f
                    // Icons are 11 units apart and start 7 units down, so the fifth one (i = 4)
                    // covers 51 to 56 units below the inset; only the first is white, which marks
                    // it as selected.
                    drawRoundRect(
                        color = if (i == 0) Color.White else SM_DIM,
                        topLeft = Offset(4.5f * unit + inset, (i * 11f + 7f) * unit + inset),
                        size = Size(iconSize, iconSize),
                        cornerRadius = CornerRadius(iconCorner),
                        style = Stroke(width = unit * 1.1f),
                    )
                }

                // Header banner, clipped to its own bounds.
                val contentLeft = sidebarWidth + inset
                // contentLeft is 17 units (the 14-unit rail plus the 3-unit inset), so the header
                // covers 126 of the 146 units.
                val headerHeight = 48f * unit
                drawRect(
                    color = Color(0xFF3A2620),
                    topLeft = Offset(contentLeft, inset),
                    size = Size(size.width - contentLeft - inset, headerHeight),
                )
                val contentRight = size.width - inset
                val headerBottom = inset + headerHeight
                val accentSize = unit * 24f
                // The circle has a radius of 38 units and is centred 32 units from the right and
                // 24 units down, so it would spill onto the rail and the body; the clip keeps only
                // the part inside the banner.
                clipRect(contentLeft, inset, contentRight, headerBottom) {
                    drawCircle(
                        color = Color(0xFFC0763A).copy(alpha = 0.8f),
                        radius = unit * 38f,
                        center = Offset(size.width - 32f * unit, accentSize),
                    )
                }

                // The dark body runs from the header bottom to the lower inset, so its height is
                // the total height minus both insets and the header.
                drawRect(
                    color = Color(0xFF0D0D0D),
                    topLeft = Offset(contentLeft, headerBottom),
                    size = Size(size.width - contentLeft - inset, size.height - doubleInset - headerHeight),
                )

                // Header text lines.
                val textLeft = frameRadius + contentLeft
                // textLeft reuses frameRadius as a 7-unit indent, which puts it 24 units from the
                // left edge; all three text bars below start there.
                val titleHeight = 6f * unit
                val corner = 2f * unit
                drawRoundRect(
                    Color.White,
                    Offset(textLeft, 12f * unit + inset),
                    Size(unit * 34f, titleHeight),
                    CornerRadius(corner),
                )
                val smallCorner = unit * 1.5f
                drawRoundRect(
                    SM_SEC,
                    Offset(textLeft, unit * 22f + inset),
                    Size(accentSize, inset),
                    CornerRadius(smallCorner),
                )
                val tileWidth = unit * 18f
                drawRoundRect(
                    Color.White,
                    Offset(textLeft, unit * 30f + inset),
                    Size(tileWidth, titleHeight),
                    CornerRadius(inset),
                )

                // Row of artwork tiles, stopping at the first one that would overflow.
                var index = 0
                // The list sets which SM_ART colour each tile gets and in what order.
                for (artIndex in listOf(1, 4, 3, 5, 0, 2)) {
                    val tileX = index * 21.5f * unit + (unit * 5f + contentLeft)
                    // Tiles step 21.5 units from a start 22 units in and are 18 units wide, so the
                    // sixth would end at 147.5 units, past the 143-unit limit; at any positive
                    // width five tiles are drawn and colour index 2 is never used. At zero width
                    // every value is 0, the test never passes and all six are drawn with zero
                    // size.
                    if (tileX + tileWidth > size.width - inset) {
                        break
                    }
                    val tileY = 53f * unit + inset
                    val tileHeight = 28f * unit
                    drawRoundRect(
                        SM_ART[artIndex],
                        Offset(tileX, tileY),
                        Size(tileWidth, tileHeight),
                        CornerRadius(corner),
                    )
                    // Only the first tile drawn, coloured SM_ART[1], gets a white outline to mark
                    // it as focused.
                    if (index == 0) {
                        drawRoundRect(
                            Color.White,
                            Offset(tileX, tileY),
                            Size(tileWidth, tileHeight),
                            CornerRadius(corner),
                            style = Stroke(smallCorner),
                        )
                    }
                    // index counts the tiles drawn and sets their positions; artIndex only picks
                    // the colour.
                    index++
                }
            }
            2 -> with(target as DrawScope) {
                // Portrait preview, laid out on a 102-unit wide grid.
                val unit = size.width / 102f
                val frameColor = if (active) Color(0xFF5A5A62) else Color(0xFF3A3A40)
                // frameRadius is 16 units here and is reused later as the height of the bottom
                // navigation bar.
                val frameRadius = 16f * unit
                val inset = 3f * unit
                frame(this, frameColor, frameRadius, inset)

                // Search bar and its icon.
                val margin = unit * 6f
                val corner = unit * 7f
                val barWidth = unit * 22f
                val smallCorner = unit * 2f
                drawRoundRect(
                    Color(0xFF7C5CFF),
                    Offset(margin, corner),
                    Size(barWidth, 5f * unit),
                    CornerRadius(smallCorner),
                )
                val strokeWidth = unit * 1.2f
                // The icon's centre sits at the width minus 9 units, so its 3-unit ring ends
                // exactly on the 6-unit right margin.
                drawCircle(
                    color = SM_SEC,
                    radius = inset,
                    center = Offset(size.width - margin - inset, 9.5f * unit),
                    style = Stroke(strokeWidth),
                )

                // Hero card with a clipped accent circle.
                val heroTop = 18f * unit
                drawRoundRect(
                    Color(0xFF2A3F5A),
                    Offset(margin, heroTop),
                    Size(size.width - 2f * margin, 72f * unit),
                    CornerRadius(corner),
                )
                // The path repeats the hero card's rounded rectangle (top 18, bottom 18 + 72 = 90
                // units), so the accent circle is clipped to the rounded corners and not just to
                // the card's bounds.
                val heroPath = Path()
                heroPath.addRoundRect(
                    RoundRect(margin, heroTop, size.width - margin, unit * 90f, CornerRadius(corner))
                )
                // rowHeight serves as both the accent circle's radius and the first tile row's
                // height, 34 units each.
                val rowHeight = unit * 34f
                clipPath(heroPath) {
                    drawCircle(
                        color = Color(0xFFE0A35A).copy(alpha = 0.85f),
                        radius = rowHeight,
                        center = Offset(size.width - 26f * unit, 46f * unit),
                    )
                }

                // Hero card text and button.
                val textLeft = margin + corner
                drawRoundRect(
                    Color.White,
                    Offset(textLeft, 68f * unit),
                    Size(40f * unit, margin),
                    CornerRadius(smallCorner),
                )
                val pillCorner = 3.5f * unit
                drawRoundRect(
                    Color.White,
                    Offset(textLeft, 78f * unit),
                    Size(unit * 24f, corner),
                    CornerRadius(pillCorner),
                )

                // Two rows of artwork tiles, each under a section label.
                val lineCorner = unit * 1.5f
                drawRoundRect(
                    SM_DIM,
                    Offset(margin, 96f * unit),
                    Size(unit * 30f, inset),
                    CornerRadius(lineCorner),
                )
                // Tiles step 25 units from x = 6 and are 21 units wide, so the fourth covers 81 to
                // 102 units and reaches the canvas edge; this row uses SM_ART 0 to 3 and the
                // second row uses 4 to 7.
                for (i in 0 until 4) {
                    drawRoundRect(
                        SM_ART[i],
                        Offset(i * 25f * unit + margin, unit * 102f),
                        Size(21f * unit, rowHeight),
                        CornerRadius(inset),
                    )
                }
                drawRoundRect(
                    SM_DIM,
                    Offset(margin, 140f * unit),
                    Size(barWidth, inset),
                    CornerRadius(lineCorner),
                )
                for (i in 0 until 4) {
                    drawRoundRect(
                        SM_ART[i + 4],
                        Offset(i * 25f * unit + margin, unit * 146f),
                        Size(unit * 21f, 20f * unit),
                        CornerRadius(inset),
                    )
                }

                // Bottom navigation bar.
                drawRect(
                    color = SM_PANEL,
                    topLeft = Offset(inset, size.height - 19f * unit),
                    size = Size(size.width - margin, frameRadius),
                )
                // The bar starts 19 units above the bottom and is 16 units tall, so it ends at the
                // 3-unit inset. Each icon is centred in one quarter of the width: at width 102 the
                // centres are 12.75, 38.25, 63.75 and 89.25, and each 6-unit square starts 3 units
                // left of its centre.
                for (i in 0 until 4) {
                    val centerX = (i + 0.5f) * size.width / 4f
                    drawRoundRect(
                        if (i == 0) Color.White else SM_DIM,
                        Offset(centerX - inset, size.height - 14f * unit),
                        Size(margin, margin),
                        CornerRadius(smallCorner),
                        style = Stroke(strokeWidth),
                    )
                }
            }
            else -> {
                // Enlarges the selected card slightly.
                val scope = target as GraphicsLayerScope
                // The fallback grows the layer by 5%, less than the 8% used in branch 0.
                val scale = if (active) 1.05f else 1f
                scope.scaleX = scale
                scope.scaleY = scale
            }
        }
        return Unit
    }
}
