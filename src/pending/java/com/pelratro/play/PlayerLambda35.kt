/*
 * Packs many Jetpack Compose content bodies and two gesture callbacks behind one two-argument
 * function, and the kind byte fixed at construction picks which body invoke runs. Each branch
 * casts the three captured values to the types it expects, so a constructor must pair its captures
 * with the matching kind or the cast throws ClassCastException. Composable branches receive the
 * composer and changed flags; the scroll branch receives a float and the drag branch receives a
 * pointer change and a delta. Several branches emit a row, box or column node inline, remembering
 * their callbacks in composer slots that are rebuilt when a keyed capture changes. Kind 6 is the
 * activity's root content, and it builds a kind 7 instance to draw the crash screen.
 */
package com.pelratro.play

import android.content.Context
import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.platform.`WrappedComposition$setContent$1$2$1$1`
import coil.compose.`AsyncImageKt$$ExternalSyntheticOutline0`
import java.io.File
import kotlin.UnsignedKt
import kotlin.jvm.internal.Ref
import kotlin.math.MathKt

/**
 * Shared holder for several composable and callback bodies; [kind] selects which one [invoke] runs.
 */
class PlayerLambda35(val firstCapture: Any?, val secondCapture: Any?, val thirdCapture: Any?, val kind: Byte) : Function2<Any?, Any?, Unit> {

  /**
   * Builds a kind 9 instance. It stores onSelect second and onDismiss third, the reverse of the
   * parameter order, and branch 9 reads them back in that same swapped order; changed is ignored.
   */
  constructor(list: ArrayList<*>, onDismiss: Function0<*>, onSelect: Function1<*, *>, changed: Int) : this(list, onSelect, onDismiss, 9.toByte())

  /**
   * General form that passes kind through unchanged; the changed parameter is dropped and not
   * stored.
   */
  constructor(first: Any?, second: Any?, function: Function<*>, changed: Int, kind: Byte) : this(first, second, function, kind)

  /**
   * Builds a kind 16 instance, storing vm first and tabs second, which is the reverse of the
   * parameter order and the order branch 16 reads them in.
   */
  constructor(tabs: List<*>, vm: Vm, selectedTab: ParcelableSnapshotMutableIntState) : this(vm, tabs, selectedTab, 16.toByte())

  /**
   * Builds a kind 15 instance with vm first, layouts second and the selected id third, matching
   * the casts in branch 15.
   */
  constructor(layouts: List<*>, selected: String, vm: Vm) : this(vm, layouts, selected, 15.toByte())

  @Suppress("UNCHECKED_CAST")
  override fun invoke(firstArg: Any?, secondArg: Any?) {
    // The node setters and the layout node factory are read up front and used only by the branches
    // that emit a node inline (3, 15, 16 and 18).
    val setModifier = ComposeUiNode.SetModifier
    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
    val nodeFactory = LayoutNode.Constructor
    // rememberedValue returns this sentinel for a slot that has never been written, so each
    // remember block compares against it by identity to detect the first composition.
    val empty = Composer.Empty
    // Kinds 0 to 18 have their own branch; any other byte falls to the final branch, which shows
    // the storage settings.
    when (kind.toInt()) {
      0 -> {
        val vm = firstCapture as Vm
        val playback = secondCapture as Playback
        val onClose = thirdCapture as Function0<Unit>
        val composer = firstArg as GapComposer
        // Replays the captured arguments into ChannelPanel. The incoming changed flags in
        // secondArg are not used; the fixed mask 385 goes through updateChangedFlags instead, and
        // branches 2, 4, 9 to 12, 17 and the final branch forward the same way.
        PlayerKt.ChannelPanel(vm, playback, onClose, composer, Updater.updateChangedFlags(385))
      }
      1 -> {
        // Holds how much of the running value has already been consumed, so each call scrolls only
        // the new part.
        val accumulated = firstCapture as Ref.FloatRef
        val logic = secondCapture as ScrollingLogic
        val scrollScope = thirdCapture as `ScrollingLogic$nestedScrollScope$1`
        val value = firstArg as Float
        // Sends only the increment since the last call. With accumulated at 10 and value at 25,
        // the offset covers 15 after any reversal for direction.
        val offset = logic.toOffset_tuRUvjQ(logic.reverseIfNeeded(value - accumulated.element))
        val outerLogic = scrollScope.`this$0`
        // The consumed offset is turned back into a float and reversed again, which brings it back
        // into the same direction as value before it is added up.
        val consumed = logic.reverseIfNeeded(logic.toFloat_k_4lQ0M(outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope, offset, 1)))
        // If 12 of the 15 were consumed, accumulated becomes 22, and a following value of 30 sends
        // 8.
        accumulated.element += consumed
      }
      2 -> {
        val modifier = firstCapture as Modifier
        val manager = secondCapture as TextFieldSelectionManager
        val content = thirdCapture as ComposableLambdaImpl
        val composer = firstArg as GapComposer
        BasicTextKt.CoreTextFieldRootBox(modifier, manager, content, composer, Updater.updateChangedFlags(385))
      }
      3 -> {
        val modifier = firstCapture as Modifier
        val state = secondCapture as MutableState<Any?>
        val content = thirdCapture as ComposableLambdaImpl
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        // The body runs unless the low two bits of changed equal 2, which means the arguments are
        // unchanged and skipping is allowed; bit 0 is passed on as a force flag. With changed = 2
        // the composer may skip to the group end, while 0 or 1 runs the body.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Remembered with no key, so the positioning callback is built once from the first state
          // object and reused on every later recomposition.
          var onPositioned = composer.rememberedValue()
          if (onPositioned === empty) {
            onPositioned = MobileLambda41(state, 5.toByte())
            composer.updateRememberedValue(onPositioned)
          }
          val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<Any?, Unit>)
          // Box layout aligned top-start; the true argument is the propagate-minimum-constraints
          // flag, so the content receives the box's minimum size.
          val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val localMap = composer.currentCompositionLocalScope()
          // The modifier is materialized against the composer before the node starts, so it
          // resolves with the current composition locals.
          val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
          // Starts a reusable node group. When inserting, a new layout node is created; otherwise
          // the existing node at this slot is reused and only updated.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          // The setters run in a fixed order: measure policy, locals, key hash, reconcile, then
          // modifier. This is the order a Compose layout node is set up in, and the modifier comes
          // last, after reconcile.
          Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
          Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, setCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materialized, setModifier)
          // Content is emitted between node start and end, so whatever it creates becomes children
          // of this box.
          content.invoke(composer, 0)
          // Closes the node group opened by startReusableNode; leaving it out would unbalance the
          // composer's groups.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
      }
      4 -> {
        val owner = firstCapture as Owner
        val uriHandler = secondCapture as AndroidUriHandler
        val content = thirdCapture as ComposableLambdaImpl
        val composer = firstArg as GapComposer
        CompositionLocalsKt.ProvideCommonCompositionLocals(owner, uriHandler, content, composer, Updater.updateChangedFlags(1))
      }
      5 -> {
        val composition = firstCapture as WrappedComposition
        val viewContext = secondCapture as ComposeViewContext
        val content = thirdCapture as ComposableLambdaImpl
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          val owner = composition.owner
          // Each effect body is rebuilt only when a different WrappedComposition instance arrives
          // or the slot is still empty. Kind bytes 0 and 1 select two different bodies.
          val compositionChanged = composer.changedInstance(composition)
          var firstEffect = composer.rememberedValue()
          if (compositionChanged || firstEffect === empty) {
            firstEffect = `WrappedComposition$setContent$1$2$1$1`(composition, null, 0.toByte())
            composer.updateRememberedValue(firstEffect)
          }
          // Both effects are keyed on the owner, so a new owner cancels and restarts them, while a
          // rebuilt body alone does not restart them.
          EffectsKt.LaunchedEffect(composer, owner, firstEffect as Function2<Any?, Any?, Any?>)
          val compositionChanged1 = composer.changedInstance(composition)
          var secondEffect = composer.rememberedValue()
          if (compositionChanged1 || secondEffect === empty) {
            secondEffect = `WrappedComposition$setContent$1$2$1$1`(composition, null, 1.toByte())
            composer.updateRememberedValue(secondEffect)
          }
          EffectsKt.LaunchedEffect(composer, owner, secondEffect as Function2<Any?, Any?, Any?>)
          // The captured content is wrapped in the view context's composition locals for the same
          // owner, after both effects are registered.
          viewContext.`ProvideCompositionLocals$ui`(owner, content, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      6 -> {
        val activity = firstCapture as MainActivity
        val crashReport = secondCapture as String?
        val crashFile = thirdCapture as File?
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // The screen mode is read once per composition; null means no mode has been chosen yet.
          val screenMode = ScreenMode.current
          // The mode effect body is rebuilt when the activity instance or the mode changes, and
          // LaunchedEffect restarts it when the mode key changes.
          val modeChanged = composer.changedInstance(activity) or composer.changed(screenMode)
          var modeEffect = composer.rememberedValue()
          if (modeChanged || modeEffect === empty) {
            modeEffect = VmWarmMetaLambda(activity, screenMode, null, 2.toByte())
            composer.updateRememberedValue(modeEffect)
          }
          EffectsKt.LaunchedEffect(composer, screenMode, modeEffect as Function2<Any?, Any?, Any?>)
          var crashHolder = composer.rememberedValue()
          if (crashHolder === empty) {
            // Remembered with no key, so only the crash report present at first composition seeds
            // the state; later values of the captured report are ignored. Setting the state to
            // null later switches to the normal screens.
            crashHolder = Updater.`mutableStateOf$default`(crashReport)
            composer.updateRememberedValue(crashHolder)
          }
          val crashState = crashHolder as MutableState<String?>
          val crash = crashState.value
          // A pending crash takes priority over every screen mode, so nothing else is drawn while
          // it is set.
          if (crash != null) {
            composer.startReplaceGroup(831601116)
            // Passes the crash text, file and state into a kind 7 instance; remembering that
            // lambda under a fixed key keeps the same composable across recompositions.
            PinKt.Scaled(Expect_jvmKt.rememberComposableLambda(1523333912,
              PlayerLambda35(crash, crashFile, crashState, 7.toByte()), composer),
              composer, 6)
            composer.end(false)
          } else {
            // This outer group wraps the three mode screens, and each screen has its own replace
            // group with a distinct key. Switching mode therefore replaces the slot contents
            // instead of reusing mismatched slots; the outer group is closed after the inner one.
            composer.startReplaceGroup(9922737)
            // With no mode chosen, the chooser is shown, and its callback is rebuilt only for a
            // new activity instance.
            if (screenMode == null) {
              composer.startReplaceGroup(831608911)
              val activityChanged = composer.changedInstance(activity)
              var onChoose = composer.rememberedValue()
              if (activityChanged || onChoose === empty) {
                onChoose = KbLambda6(activity, 23.toByte())
                composer.updateRememberedValue(onChoose)
              }
              ScreenModeKt.ScreenModeChooser(onChoose as Function1<Any?, Unit>, composer, 0)
              composer.end(false)
            } else if (screenMode == "mobile") {
              composer.startReplaceGroup(831611516)
              val vm = activity.vm
              val pb = activity.pb
              val ui = activity.ui
              val activityChanged = composer.changedInstance(activity)
              var onDone = composer.rememberedValue()
              if (activityChanged || onDone === empty) {
                // Kind bytes 0 and 7 give the mobile and default screens different completion
                // callbacks over the same activity.
                onDone = MainActivityLambda3(activity, 0.toByte())
                composer.updateRememberedValue(onDone)
              }
              MobileKt.MobileApp(vm, pb, ui, onDone as Function0<Unit>, composer, 0)
              composer.end(false)
            } else {
              composer.startReplaceGroup(831613398)
              val vm = activity.vm
              val pb = activity.pb
              val ui = activity.ui
              val activityChanged = composer.changedInstance(activity)
              var onDone = composer.rememberedValue()
              if (activityChanged || onDone === empty) {
                onDone = MainActivityLambda3(activity, 7.toByte())
                composer.updateRememberedValue(onDone)
              }
              PinKt.App(vm, pb, ui, onDone as Function0<Unit>, composer, 0)
              composer.end(false)
            }
            composer.end(false)
          }
        } else {
          composer.skipToGroupEnd()
        }
      }
      7 -> {
        val crash = firstCapture as String
        val crashFile = secondCapture as File?
        val crashState = thirdCapture as MutableState<String?>
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // The dismiss callback is keyed only on the crash file instance. The crash state needs
          // no key because branch 6 remembers it once, so it is the same object on every
          // recomposition.
          val fileChanged = composer.changedInstance(crashFile)
          var onDismiss = composer.rememberedValue()
          if (fileChanged || onDismiss === empty) {
            onDismiss = ChStateLambda0(crashFile, crashState, 25.toByte())
            composer.updateRememberedValue(onDismiss)
          }
          PinKt.CrashScreen(crash, onDismiss as Function0<Unit>, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      8 -> {
        val onChange = firstCapture as Function1<Any?, Any?>
        val fraction = secondCapture as ParcelableSnapshotMutableFloatState
        val extent = thirdCapture as ParcelableSnapshotMutableFloatState
        val change = firstArg as PointerInputChange
        val delta = secondArg as Float
        // Consuming the change stops other pointer handlers from also acting on this drag.
        change.consume()
        val current = fraction.floatValue
        // Drag distance is scaled by the available extent and kept within 0..1.
        fraction.floatValue = UnsignedKt.coerceIn(delta / extent.floatValue + current, 0.0f, 1.0f)
        // The listener receives the clamped value, never the raw delta.
        onChange.invoke(fraction.floatValue)
      }
      9 -> {
        val versions = firstCapture as ArrayList<*>
        // Reads onDismiss from the third capture and onSelect from the second, matching the
        // swapped storage in the kind 9 constructor.
        val onDismiss = thirdCapture as Function0<Unit>
        val onSelect = secondCapture as Function1<Any?, Unit>
        val composer = firstArg as GapComposer
        PinKt.VersionSheet(versions, onDismiss, onSelect, composer, Updater.updateChangedFlags(49))
      }
      10 -> {
        val person = firstCapture as Tmdb.Person
        val requester = secondCapture as FocusRequester
        val onClick = thirdCapture as Function0<Unit>
        val composer = firstArg as GapComposer
        PinKt.CastCard(person, requester, onClick, composer, Updater.updateChangedFlags(1))
      }
      11 -> {
        val name = firstCapture as String
        val onChange = secondCapture as Function1<Any?, Unit>
        val onDone = thirdCapture as Function0<Unit>
        val composer = firstArg as GapComposer
        OtherScreensKt.NameField(name, onChange, onDone, composer, Updater.updateChangedFlags(49))
      }
      12 -> {
        val vm = firstCapture as Vm
        val channel = secondCapture as Channel
        val onClick = thirdCapture as Function0<Unit>
        val composer = firstArg as GapComposer
        SearchKt.ChannelTile(vm, channel, onClick, composer, Updater.updateChangedFlags(1))
      }
      13 -> {
        val vm = firstCapture as Vm
        val onBack = secondCapture as Function1<Any?, Unit>
        val state = thirdCapture as MutableState<Any?>
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Remembered without keys, so the callback keeps the first state object it was given;
          // branch 14 does the same with a different kind byte.
          var onResult = composer.rememberedValue()
          if (onResult === empty) {
            onResult = TvDemoLambda19(state, 5.toByte())
            composer.updateRememberedValue(onResult)
          }
          // Unlike the forwarding branches, these two pass literal flags 432 and 384 directly,
          // without going through updateChangedFlags.
          SettingsKt.Storage(vm, onBack, onResult as Function1<Any?, Unit>, composer, 432)
        } else {
          composer.skipToGroupEnd()
        }
      }
      14 -> {
        val vm = firstCapture as Vm
        val ui = secondCapture as Ui
        val state = thirdCapture as MutableState<Any?>
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          var onResult = composer.rememberedValue()
          if (onResult === empty) {
            onResult = TvDemoLambda19(state, 3.toByte())
            composer.updateRememberedValue(onResult)
          }
          SettingsKt.Parental(vm, ui, onResult as Function1<Any?, Unit>, composer, 384)
        } else {
          composer.skipToGroupEnd()
        }
      }
      15 -> {
        val layouts = secondCapture as List<Triple<String, String, String>>
        val selected = thirdCapture as String
        val vm = firstCapture as Vm
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // A full-width row with 12 units between items hosts one focusable card per layout
          // triple.
          val modifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.0f,
            6.0f, 0.0f, 8.0f, 5)
          val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f,
            `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte())), Alignment.Top, composer, 6)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val localMap = composer.currentCompositionLocalScope()
          val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
          Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, setCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materialized, setModifier)
          // Remember calls inside the loop use slots by position, and this replace group holds
          // them. If the list is reordered, the keyed changed checks catch the new id at each
          // position and rebuild the callback.
          composer.startReplaceGroup(1878392965)
          for (triple in layouts) {
            val first = triple.first
            val second = triple.second
            val third = triple.third
            // The first element of each triple is its id. It is compared with selected, used in
            // the focus key layout: plus id, and passed to the select callback; the second and
            // third elements feed only the card content.
            val isSelected = selected == first
            // Each card gets weight 1 with fill, so the row splits its width equally: three
            // layouts each take a third.
            val element = LayoutWeightElement(1.0f, true)
            val keysChanged = composer.changed(vm) or composer.changed(first)
            var onSelect = composer.rememberedValue()
            if (keysChanged || onSelect === empty) {
              onSelect = MobileLambda46(vm, first, 1.toByte())
              composer.updateRememberedValue(onSelect)
            }
            ComponentsKt.Focus(element, onSelect as Function0<Unit>, null, null, null, null,
              `ObjectListKt$$ExternalSyntheticOutline0`.m("layout:", first),
              Expect_jvmKt.rememberComposableLambda(2002053509,
                SettingsLambda61(isSelected, third, first, second), composer),
              composer, 12582912, 60)
          }
          // The first end closes the loop's replace group, and end(true) closes the row node.
          composer.end(false)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
      }
      16 -> {
        val tabs = secondCapture as List<Pair<String, String>>
        val vm = firstCapture as Vm
        val selectedTab = thirdCapture as ParcelableSnapshotMutableIntState
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Tab chips go in a row spaced 6 apart; below it a spacer, then either a message or the
          // category list for the selected tab.
          val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(6.0f,
            `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte())), Alignment.Top, composer, 6)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val localMap = composer.currentCompositionLocalScope()
          val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
          Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, setCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materialized, setModifier)
          composer.startReplaceGroup(1367367344)
          tabs.forEachIndexed { index, tab ->
            val label = tab.second
            // The selection comparison reads the int state, so changing the selected tab
            // recomposes this row.
            val isSelected = selectedTab.intValue == index
            val indexChanged = composer.changed(index)
            var onSelect = composer.rememberedValue()
            if (indexChanged || onSelect === empty) {
              // Kind bytes 4 and 5 give each chip separate select and confirm callbacks over the
              // same index and state, both rebuilt only when the index at that position changes.
              onSelect = TvDemoLambda16(index, selectedTab, 4.toByte())
              composer.updateRememberedValue(onSelect)
            }
            val indexChanged1 = composer.changed(index)
            var onConfirm = composer.rememberedValue()
            if (indexChanged1 || onConfirm === empty) {
              onConfirm = TvDemoLambda16(index, selectedTab, 5.toByte())
              composer.updateRememberedValue(onConfirm)
            }
            ComponentsKt.ChipPill(label, isSelected, null, onSelect as Function0<Unit>, onConfirm as Function0<Unit>, composer, 0)
          }
          composer.end(false)
          composer.end(true)
          OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 10.0f))
          // The selected tab index must be valid for tabs; an out-of-range index, or an empty tab
          // list, makes get throw.
          val first = tabs.get(selectedTab.intValue).first
          // Tab 0 shows live categories, tab 1 movies, any other tab series.
          val categories: List<*> = when (selectedTab.intValue) {
            0 -> vm.liveCats
            1 -> vm.movieCats
            else -> vm.seriesCats
          }
          // Each outcome uses its own replace group key. The empty group in the else path keeps
          // the group structure parallel with the message path.
          if (categories.isEmpty()) {
            composer.startReplaceGroup(-1858008592)
            ComponentsKt.Txt_UkQjaSs("Nenhuma categoria carregada.",
              F.`s_umrlakM$default`(MathKt.getSp(9), C.dim, null, null, 0L, 28), null, 0, null,
              false, composer, 6, 60)
            composer.end(false)
          } else {
            composer.startReplaceGroup(-1897920906)
            composer.end(false)
            val tabChanged = composer.changed(selectedTab.intValue)
            val remembered = composer.rememberedValue()
            // When the selected tab changes, or on first composition, the focused index is taken
            // from a fresh helper call seeded with -1. Otherwise the remembered int state is
            // reused, so focus is reset on each tab switch.
            val focusedIndex = (if (tabChanged || remembered === empty)
              `AsyncImageKt$$ExternalSyntheticOutline0`.m(-1, composer) else remembered) as ParcelableSnapshotMutableIntState
            val element = SizeKt.FillWholeMaxSize
            // The key handler sees the current categories and focused index, and is rebuilt when
            // either changes.
            val keysChanged = composer.changed(focusedIndex) or composer.changedInstance(categories)
            var onKey = composer.rememberedValue()
            if (keysChanged || onKey === empty) {
              onKey = PlayerPanelCatRowLambda(categories, focusedIndex, 16.toByte())
              composer.updateRememberedValue(onKey)
            }
            val listModifier = Key_androidKt.onPreviewKeyEvent(element, onKey as Function1<Any?, Boolean>)
            val padding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 0.0f, 0.0f, 12.0f, 7)
            val arrangement = Arrangement.SpacedAligned(2.0f,
              `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte()))
            // The list content is rebuilt when the categories, selected tab id, view model or
            // focused-index state changes, so the rows always reflect the current tab.
            val contentChanged = composer.changedInstance(categories) or composer.changed(first) or
              composer.changed(vm) or composer.changed(focusedIndex)
            var listContent = composer.rememberedValue()
            if (contentChanged || listContent === empty) {
              listContent = PlayerLambda8(categories, first, vm, focusedIndex, 13.toByte())
              composer.updateRememberedValue(listContent)
            }
            // The list fills all space, items are 2 apart, and key events pass through the preview
            // handler before the list receives them.
            ChangeList.LazyColumn(listModifier, null, padding, arrangement, null, null, false, null,
              listContent as Function1<Any?, Unit>, composer, 24960, 490)
          }
        } else {
          composer.skipToGroupEnd()
        }
      }
      17 -> {
        val vm = firstCapture as Vm
        val ui = secondCapture as Ui
        val onResult = thirdCapture as Function1<Any?, Unit>
        val composer = firstArg as GapComposer
        SettingsKt.Parental(vm, ui, onResult, composer, Updater.updateChangedFlags(385))
      }
      18 -> {
        val language = firstCapture as String?
        val context = secondCapture as Context
        val onChange = thirdCapture as Function1<Any?, Unit>
        val composer = firstArg as GapComposer
        val changed = secondArg as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(2.0f,
            `ArrayMap$$ExternalSyntheticBUOutline0`(3.toByte())), Alignment.Start, composer, 6)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val localMap = composer.currentCompositionLocalScope()
          val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
          Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, setCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materialized, setModifier)
          // The badge and selected flag appear only for the current language; a null language
          // leaves both options unselected and without a badge.
          val portugueseBadge = if (language == "pt") "Em uso" else null
          val portugueseSelected = language == "pt"
          // Each option's callback is rebuilt when the language, context instance or listener
          // changes. Kind bytes 0 and 1 choose which language the callback applies.
          val portugueseChanged = composer.changed(language) or composer.changedInstance(context) or composer.changed(onChange)
          var onPortuguese = composer.rememberedValue()
          if (portugueseChanged || onPortuguese === empty) {
            onPortuguese = SettingsLambda105(language, context, onChange, 0.toByte())
            composer.updateRememberedValue(onPortuguese)
          }
          SettingsKt.Option("Portugu\u00eas (Brasil)", null, portugueseSelected, "lang:pt", portugueseBadge, null, "br",
            onPortuguese as Function0<Unit>, composer, 100859910, 150)
          val englishBadge = if (language == "en") "In use" else null
          val englishSelected = language == "en"
          val englishChanged = composer.changed(language) or composer.changedInstance(context) or
            composer.changed(onChange)
          var onEnglish = composer.rememberedValue()
          if (englishChanged || onEnglish === empty) {
            onEnglish = SettingsLambda105(language, context, onChange, 1.toByte())
            composer.updateRememberedValue(onEnglish)
          }
          SettingsKt.Option("English", null, englishSelected, "lang:en", englishBadge, null, "us", onEnglish as Function0<Unit>, composer,
            100859910, 150)
          // Closes the column node after both options are emitted as its children.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        // Used for every kind outside 0 to 18, and it forwards the captured callbacks to the
        // storage screen with fixed flags.
        val vm = firstCapture as Vm
        val onBack = secondCapture as Function1<Any?, Unit>
        val onResult = thirdCapture as Function1<Any?, Unit>
        val composer = firstArg as GapComposer
        SettingsKt.Storage(vm, onBack, onResult, composer, Updater.updateChangedFlags(433))
      }
    }
  }

}
