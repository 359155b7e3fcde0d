/*
 * Provides one two-argument function object whose body is picked by the byte stored at
 * construction, so a single class can serve many callers. Some branches write catalog records
 * (series, movies, channels) field by field to a DataOutputStream. Others build Compose Saver
 * lists for text styles, unwrap small value types, push settings onto the view holder of an
 * AndroidView layout node, or emit composable content for settings and demo screens. Branches that
 * only have side effects return Unit. Any throwable raised inside a branch, checked or not, leaves
 * invoke unchanged through the rethrow helper.
 */
package com.pelratro.play;

import android.view.View;

import androidx.collection.ArrayMap$$ExternalSyntheticBUOutline0;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.runtime.saveable.SaveableHolder;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.EmojiSupportMatch;
import androidx.compose.ui.text.ParagraphStyle;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLinkStyles;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.UrlAnnotation;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextMotion;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import java.io.DataOutputStream;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/** Several two-argument lambda bodies, selected by classId. */
public final class CatalogSyntheticLambda0 implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 28 have their own case, and any other byte value
     * falls through to the default demo-text branch. It is fixed for the life of the instance.
     */
    public final byte classId;

    /**
     * Accepts any byte and does no validation, so an unexpected id silently selects the default
     * branch rather than failing here.
     */
    public CatalogSyntheticLambda0(byte classId) {
        this.classId = classId;
    }

    /**
     * Casts both arguments to the types the selected branch expects. A caller that passes the
     * wrong types for its classId gets a ClassCastException from the cast in that branch.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // DataOutputStream writes throw checked IOException; it is rethrown unchecked
        try {
            // Only case 16 uses this value. It receives the Android layout-direction constant
            // there.
            int i = 0;
            // Returned by every branch that acts only through side effects, so callers that ignore
            // the result still get a non-null value.
            Unit unit = Unit.INSTANCE;
            switch (this.classId) {
                case 0: {
                    // Writes a series record in a fixed field order: id, name, cover, catId,
                    // rating as float, added as long, then plot, genre, year, backdrop and tmdb.
                    // Whatever reads the record must consume fields in exactly this order. Adding
                    // or moving a field changes the binary layout.
                    DataOutputStream writeSeries = (DataOutputStream) obj;
                    Series series = (Series) obj2;
                    PinKt.str(writeSeries, series.id);
                    PinKt.str(writeSeries, series.name);
                    PinKt.str(writeSeries, series.cover);
                    PinKt.str(writeSeries, series.catId);
                    writeSeries.writeFloat(series.rating);
                    writeSeries.writeLong(series.added);
                    PinKt.str(writeSeries, series.plot);
                    PinKt.str(writeSeries, series.genre);
                    PinKt.str(writeSeries, series.year);
                    PinKt.str(writeSeries, series.backdrop);
                    PinKt.str(writeSeries, series.tmdb);
                    return unit;
                }
                case 1: {
                    // Builds a list of nine saved entries for a ParagraphStyle. Restoring reads
                    // entries by position, so the order of this list is part of the saved format.
                    // Inline values such as text align, direction, line height, line break and
                    // hyphens are boxed in their wrapper types so the matching Saver receives an
                    // object.
                    SaveableHolder holder = (SaveableHolder) obj;
                    ParagraphStyle style = (ParagraphStyle) obj2;
                    return CollectionsKt.arrayListOf(SaversKt.save(new TextAlign(style.textAlign), SaversKt.TextAlignSaver, holder), SaversKt.save(new TextDirection(style.textDirection), SaversKt.TextDirectionSaver, holder), SaversKt.save(new TextUnit(style.lineHeight), SaversKt.TextUnitSaver, holder), SaversKt.save(style.textIndent, SaversKt.TextIndentSaver, holder), SaversKt.save(style.platformStyle, TextRangeKt.PlatformParagraphStyleSaver, holder), SaversKt.save(style.lineHeightStyle, SaversKt.LineHeightStyleSaver, holder), SaversKt.save(new LineBreak(style.lineBreak), TextRangeKt.LineBreakSaver, holder), SaversKt.save(new Hyphens(style.hyphens), SaversKt.HyphensSaver, holder), SaversKt.save(style.textMotion, TextRangeKt.TextMotionSaver, holder));
                }
                case 2: {
                    // Reduces a URL annotation to its url string. The first argument is not used.
                    UrlAnnotation annotation = (UrlAnnotation) obj2;
                    return annotation.url;
                }
                case 3: {
                    // Saves a SpanStyle as fourteen positional entries, starting with the
                    // foreground colour from textForegroundStyle. Position 5 holds a literal -1,
                    // and position 6 holds fontFeatureSettings as-is rather than through a Saver.
                    // The order here must stay in step with how the list is read back.
                    SaveableHolder holder = (SaveableHolder) obj;
                    SpanStyle style = (SpanStyle) obj2;
                    return CollectionsKt.arrayListOf(SaversKt.save(new Color(style.textForegroundStyle.getColor_0d7_KjU()), SaversKt.ColorSaver, holder), SaversKt.save(new TextUnit(style.fontSize), SaversKt.TextUnitSaver, holder), SaversKt.save(style.fontWeight, SaversKt.FontWeightSaver, holder), SaversKt.save(style.fontStyle, SaversKt.FontStyleSaver, holder), SaversKt.save(style.fontSynthesis, SaversKt.FontSynthesisSaver, holder), Integer.valueOf(-1), style.fontFeatureSettings, SaversKt.save(new TextUnit(style.letterSpacing), SaversKt.TextUnitSaver, holder), SaversKt.save(style.baselineShift, SaversKt.BaselineShiftSaver, holder), SaversKt.save(style.textGeometricTransform, SaversKt.TextGeometricTransformSaver, holder), SaversKt.save(style.localeList, SaversKt.LocaleListSaver, holder), SaversKt.save(new Color(style.background), SaversKt.ColorSaver, holder), SaversKt.save(style.textDecoration, SaversKt.TextDecorationSaver, holder), SaversKt.save(style.shadow, SaversKt.ShadowSaver, holder));
                }
                case 4: {
                    // Saves the four link states (normal, focused, hovered, pressed) in that
                    // order, each through the SpanStyle saver.
                    SaveableHolder holder = (SaveableHolder) obj;
                    TextLinkStyles styles = (TextLinkStyles) obj2;
                    return CollectionsKt.arrayListOf(SaversKt.save(styles.style, SaversKt.SpanStyleSaver, holder), SaversKt.save(styles.focusedStyle, SaversKt.SpanStyleSaver, holder), SaversKt.save(styles.hoveredStyle, SaversKt.SpanStyleSaver, holder), SaversKt.save(styles.pressedStyle, SaversKt.SpanStyleSaver, holder));
                }
                case 5: {
                    // Stores the font-padding flag directly as a Boolean. The emoji match value is
                    // wrapped so its own saver can handle it.
                    SaveableHolder holder = (SaveableHolder) obj;
                    PlatformParagraphStyle style = (PlatformParagraphStyle) obj2;
                    return CollectionsKt.arrayListOf(Boolean.valueOf(style.includeFontPadding), SaversKt.save(new EmojiSupportMatch(style.emojiSupportMatch), TextRangeKt.emojiSupportMatchSaver, holder));
                }
                case 6: {
                    // Unwraps the emoji support match to its int value.
                    EmojiSupportMatch match = (EmojiSupportMatch) obj2;
                    return Integer.valueOf(match.value);
                }
                case 7: {
                    // Unwraps the line break to its packed int mask.
                    LineBreak lineBreak = (LineBreak) obj2;
                    return Integer.valueOf(lineBreak.mask);
                }
                case 8: {
                    // Saves text motion as a two-entry list: the wrapped linearity through its
                    // saver, then the subpixel positioning flag.
                    SaveableHolder holder = (SaveableHolder) obj;
                    TextMotion motion = (TextMotion) obj2;
                    return CollectionsKt.arrayListOf(SaversKt.save(new TextMotion.Linearity(motion.linearity), TextRangeKt.TextMotionLinearitySaver, holder), Boolean.valueOf(motion.subpixelTextPositioning));
                }
                case 9: {
                    // Unwraps linearity to its int value.
                    TextMotion.Linearity linearity = (TextMotion.Linearity) obj2;
                    return Integer.valueOf(linearity.value);
                }
                case 10: {
                    // Cases 10 to 16 each fetch the view factory holder behind an AndroidView
                    // layout node and set one property on it. requireViewFactoryHolder is called
                    // every time rather than cached, so each update targets whatever holder the
                    // node has at that moment.
                    LayoutNode node = (LayoutNode) obj;
                    Function1 block = (Function1) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setUpdateBlock(block);
                    return unit;
                }
                case 11: {
                    LayoutNode node = (LayoutNode) obj;
                    Function1 block = (Function1) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setReleaseBlock(block);
                    return unit;
                }
                case 12: {
                    LayoutNode node = (LayoutNode) obj;
                    Modifier modifier = (Modifier) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setModifier(modifier);
                    return unit;
                }
                case 13: {
                    LayoutNode node = (LayoutNode) obj;
                    Density density = (Density) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setDensity(density);
                    return unit;
                }
                case 14: {
                    LayoutNode node = (LayoutNode) obj;
                    LifecycleOwner owner = (LifecycleOwner) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setLifecycleOwner(owner);
                    return unit;
                }
                case 15: {
                    LayoutNode node = (LayoutNode) obj;
                    SavedStateRegistryOwner owner = (SavedStateRegistryOwner) obj2;
                    AndroidView_androidKt.requireViewFactoryHolder(node).setSavedStateRegistryOwner(owner);
                    return unit;
                }
                case 16: {
                    // Converts the Compose LayoutDirection to the Android View constant by
                    // ordinal. Ordinal 0 (Ltr) becomes 0 and ordinal 1 (Rtl) becomes 1. Any other
                    // ordinal throws NoWhenBranchMatchedException, so adding an enum value would
                    // surface here.
                    LayoutNode node = (LayoutNode) obj;
                    LayoutDirection direction = (LayoutDirection) obj2;
                    View requireViewFactoryHolder = AndroidView_androidKt.requireViewFactoryHolder(node);
                    int ordinal = direction.ordinal();
                    if (ordinal == 0) {
                        i = 0;
                    } else if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    } else {
                        i = 1;
                    }
                    requireViewFactoryHolder.setLayoutDirection(i);
                    return unit;
                }
                case 17: {
                    // Bits 0 and 1 of flags carry the change state. For example, flags 2 gives (2
                    // & 3) == 2, so the first argument is false and the composer may skip. Flags 3
                    // gives 3, so the group runs. This branch and case 21 emit no content either
                    // way; they only skip the group when allowed.
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (!composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 18: {
                    // Writes a movie record: id, name, poster, catId, rating, added, then the url
                    // passed through PinKt.hide, then tmdb. Whatever reads it must undo the hide
                    // step on the url and keep the same field order.
                    DataOutputStream writeMovie = (DataOutputStream) obj;
                    Movie movie = (Movie) obj2;
                    PinKt.str(writeMovie, movie.id);
                    PinKt.str(writeMovie, movie.name);
                    PinKt.str(writeMovie, movie.poster);
                    PinKt.str(writeMovie, movie.catId);
                    writeMovie.writeFloat(movie.rating);
                    writeMovie.writeLong(movie.added);
                    PinKt.str(writeMovie, PinKt.hide(movie.url));
                    PinKt.str(writeMovie, movie.tmdb);
                    return unit;
                }
                case 19: {
                    // Writes a channel record: id, num as a 4-byte int, name, logo, catId, epgId,
                    // then the url passed through PinKt.hide. The num field is the only int in the
                    // record, so its position must match on the reading side.
                    DataOutputStream writeChannel = (DataOutputStream) obj;
                    Channel channel = (Channel) obj2;
                    PinKt.str(writeChannel, channel.id);
                    writeChannel.writeInt(channel.num);
                    PinKt.str(writeChannel, channel.name);
                    PinKt.str(writeChannel, channel.logo);
                    PinKt.str(writeChannel, channel.catId);
                    PinKt.str(writeChannel, channel.epgId);
                    PinKt.str(writeChannel, PinKt.hide(channel.url));
                    return unit;
                }
                case 20: {
                    // Returns the channel id, which lets it serve as a per-item key. The first
                    // argument is ignored.
                    Channel channel = (Channel) obj2;
                    return channel.id;
                }
                case 21: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (!composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 22: {
                    // Cases 22 to 26 share one shape. They call a single composable with no extra
                    // arguments when the change flags require work, and skip the group otherwise.
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        PinKt.SpeedTestCard(0, composer);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 23: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        SettingsKt.Terms(0, composer);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 24: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        SettingsKt.UpdatesCard(0, composer);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 25: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        // Builds a label of the translated "in use" word, a colon, and the
                        // translated name of the current wallpaper. getOrNull means an index
                        // outside the wallpaper list yields null, so an empty name is passed to tr
                        // instead of throwing.
                        String inUse = I18n.tr("Em uso");
                        List wallpapers = WallpapersKt.wallpapers;
                        WallStyle wallStyle = (WallStyle) CollectionsKt.getOrNull(wallpapers, Wall.index$delegate.getIntValue());
                        String str2 = inUse + ": " + I18n.tr(wallStyle != null ? wallStyle.name : "");
                        ComponentsKt.Txt_UkQjaSs(str2, F.s_umrlakM$default(MathKt.getSp(9), C.faint2, null, null, 0L, 28), null, 0, null, false, composer, 196608, 28);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 26: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        SettingsKt.ScreenModeCard(0, composer);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 27: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        String str4 = "Use para ativar em " + StringsKt.removePrefix(StringsKt.removePrefix(Activation.getSite(), (CharSequence) "https://"), (CharSequence) "http://");
                        ComponentsKt.Txt_UkQjaSs(str4, F.s_umrlakM$default(MathKt.getSp(9), C.faint2, null, null, 0L, 28), null, 0, null, false, composer, 0, 60);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                case 28: {
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        // Column(padding vertical 8, spacedBy 10, Start) with the current mode row and a switch button
                        Modifier modifier = OffsetKt.padding_VpY3zN4$default(Modifier.Companion.$$INSTANCE, 0.0F, 8.0F, 1);
                        // The measure policy, the composition-local map, the composite key hash
                        // and the materialized modifier are all computed before startReusableNode.
                        // The Updater calls below then apply them to the node just created or
                        // reused.
                        ColumnMeasurePolicy policy = ColumnKt.columnMeasurePolicy(new Arrangement.SpacedAligned(10.0F, new ArrayMap$$ExternalSyntheticBUOutline0((byte) 3)), Alignment.Companion.Start, composer, 6);
                        int keyHash = Long.hashCode(composer.compositeKeyHashCode);
                        PersistentCompositionLocalHashMap locals = composer.currentCompositionLocalScope();
                        Modifier materialized = AbsoluteAlignment.materializeModifier(composer, modifier);
                        // Opens a layout node that must be closed by end(true) below, after the
                        // children are emitted. On first composition a new LayoutNode is created;
                        // on recomposition the existing one is reused. Skipping either step would
                        // unbalance the composer's node stack.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor);
                        } else {
                            composer.useNode();
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy);
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                        Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
                        // Runs between the key-hash update and the modifier update, so the node's
                        // state is reconciled before the materialized modifier is applied.
                        Updater.reconcile_impl(composer);
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier);
                        ImageVector grid = Ic.getGrid();
                        // Shows the current screen mode. Only the exact value "mobile" gives
                        // Vertical; any other value, including null, gives Horizontal, because
                        // equals is called on the literal.
                        SettingsKt.SRow_V_9fs2A(grid, "Modo atual", I18n.tr("mobile".equals((String) ScreenMode.current$delegate.getValue()) ? "Vertical" : "Horizontal"), true, false, 0L, composer, 3120, 48);
                        ImageVector buttonIcon = Ic.getGrid();
                        // The click handler is kept in the composer's remembered slot. On first
                        // composition the slot holds Composer.Companion.Empty, so a new lambda
                        // with id 18 is created and stored. Later recompositions reuse that same
                        // instance, which keeps the button's arguments stable.
                        Object onClick = composer.rememberedValue();
                        if (onClick == Composer.Companion.Empty) {
                            onClick = new IcSyntheticLambda0((byte) 18);
                            composer.updateRememberedValue(onClick);
                        }
                        ComponentsKt.ActionButton("Trocar modo de tela", null, true, buttonIcon, null, null, (Function0) onClick, composer, 12583302, 114);
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
                default: {
                    // Reached for classId 29 and above and for every negative id. It renders the
                    // demo-mode explanation with a 10 sp secondary-colour style and a 15 sp line
                    // height.
                    GapComposer composer = (GapComposer) obj;
                    int flags = (Integer) obj2;
                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        ComponentsKt.Txt_UkQjaSs("O modo demo mostra como o app funciona com vídeos e músicas de exemplo, criados só para a demonstração. Para assistir aos seus canais, filmes e séries, adicione a sua playlist.", TextStyle.copy_p1EtxEg$default(F.s_umrlakM$default(MathKt.getSp(10), TvDemoKt.DM_SEC, null, null, 0L, 28), 0L, null, 0, MathKt.getSp(15), 16646143), null, 4, null, false, composer, 3078, 52);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword here only tells the compiler that
            // this path ends, so invoke needs no return after the catch. RuntimeExceptions and
            // Errors from the branches pass through unchanged as well.
            throw rethrow(thrown);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException. The cast to T is erased at runtime, so
     * it never fails, and the original throwable, including a checked IOException, propagates with
     * its own type and stack trace without being wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
