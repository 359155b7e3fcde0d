/*
 * Opens the settings' connection section and starts the speed test. It waits on SpeedTest's state
 * while running the main looper, then checks that a ping in ms and at least two Mbps figures are
 * shown.
 */
package com.pelratro.play

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class SettingsSpeedTestUiTest {
  /** Teste de velocidade contra o painel substituto: ping, download e upload aparecem. */
  @Test fun pingDownloadAndUploadShow() {
    val act = startSettings()
    val root = act.section("Teste de conexão")
    root.click("Iniciar teste")
    val until = System.currentTimeMillis() + 40_000
    // Stops when the test is done, reports an error, or 40 s pass. Idling the main looper lets the
    // test's main-thread updates land.
    while (!SpeedTest.done && SpeedTest.err.isEmpty() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    root.settle { "Testar de novo" in root.texts() }
    val shown = root.texts()
    assertTrue(shown.toString(), SpeedTest.done && "Testar de novo" in shown)
    // At least two Mbps figures are expected, one for download and one for upload.
    assertTrue(shown.toString(), shown.any { Regex("\\d+ ms").matches(it) } && shown.count { Regex("[\\d.]+ Mbps").matches(it) } >= 2)
  }
}
