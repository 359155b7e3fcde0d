/*
 * Changes each appearance setting through its settings section and reads back its global or stored
 * value: Wall.index, store.homeLayout, vm.liveExt(), AppClock.h12 and I18n.lang.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsAppearanceUiTest {
  /** Aparência: papel de parede, layout do início, formato do stream, relógio de 12 horas e idioma. */
  @Test fun wallpaperLayoutFormatClockAndLanguage() {
    val act = startSettings()
    var root = act.section("Papel de parede")
    root.settle { "Floresta" in root.texts() }
    root.click("Floresta")
    assertEquals("Floresta", wallpapers[Wall.index].name)
    root = act.section("Layout da tela inicial")
    root.click("Lite"); ShadowLooper.idleMainLooper()
    assertEquals("lite", act.vm.store.homeLayout.value)
    root = act.section("Formato de fluxo")
    root.click("HLS (.m3u8)")
    root.settle { "Formato alterado" in root.texts() }
    // Choosing HLS shows a notice and makes liveExt return m3u8.
    assertEquals("m3u8", act.vm.liveExt())
    root = act.section("Idioma")
    root.click("12 horas"); ShadowLooper.idleMainLooper()
    assertTrue(AppClock.h12)
    // The current language is clicked first to reveal the choices.
    root.click("Português (Brasil)")
    root.settle { "Inglês (English)" in root.texts() }
    root.click("Inglês (English)")
    // English takes effect at once: the visible text switches to Settings.
    root.settle { "Settings" in root.texts() }
    assertEquals("en", I18n.lang)
  }
}
