/*
 * Exercises MainActivity's startup and shell from outside: the first-run disclaimer, the phone
 * mode chooser, crash reporting across restarts, the sign-in form, back handling with the exit
 * dialog, the offline screen and toasts. Each start() builds a new activity over the same
 * preferences and files. Calling it again therefore stands for a restart that must see what the
 * previous run saved.
 */
package com.pelratro.play

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import com.pelratro.play.stubs.Stubs
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The first commit's root (MobileAppContent) and shell (Pin.11's Shell), started by MainActivity. */
@RunWith(RobolectricTestRunner::class)
class RootTest {
  /**
   * Idles the main looper after setup so the first composition's pending work has run before any
   * assertion.
   */
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
  /** Lets the next frame run (Shell reads the route when it composes). */
  private fun frame() = ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
  /**
   * The orbita preferences, read to check saved choices and written to seed them before a start.
   */
  private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE)

  @Test fun disclaimerShowsOnFirstRunAndAcceptingIsRemembered() {
    val act = start()
    assertTrue(act.composeRoot().texts().toString(), "Aviso importante" in act.composeRoot().texts())
    act.composeRoot().click("Concordo e continuar")
    ShadowLooper.idleMainLooper()
    assertFalse("Aviso importante" in act.composeRoot().texts())
    // A fresh activity no longer shows the notice, so the acceptance was stored, not just
    // dismissed.
    assertFalse("Aviso importante" in start().composeRoot().texts())
  }

  @Test fun onATouchPhoneTheModeChooserSetsTheLayoutAndIsRemembered() {
    // Build.FINGERPRINT is changed for this test alone; the finally block puts back the
    // Robolectric value so later tests are unaffected.
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    try {
      shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
      val act = start()
      act.composeRoot().click("TV")
      act.composeRoot().click("Continuar  →")
      ShadowLooper.idleMainLooper()
      assertEquals("tv", prefs.getString("screenMode", null))
      val next = start().composeRoot().texts()
      // On the next start the chooser is skipped and the partner code screen comes first.
      assertTrue(next.toString(), "Código do parceiro" in next && "Continuar  →" !in next)
    } finally { ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric") }
  }

  @Test fun aCrashIsWrittenThenReportedOnceOnTheNextStart() {
    val act = start()
    // Hands an exception to the installed default handler directly, as an uncaught crash would
    // reach it.
    Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("falhou aqui"))
    val file = File(act.filesDir, "crash.txt")
    assertTrue(file.readText().contains("falhou aqui"))
    val next = start()
    assertTrue(next.composeRoot().texts().toString(), next.composeRoot().texts().any { "falhou aqui" in it })
    next.composeRoot().click("Continuar"); ShadowLooper.idleMainLooper()
    // This run never accepted the disclaimer, so it follows the crash notice.
    assertTrue(next.composeRoot().texts().toString(), "Aviso importante" in next.composeRoot().texts())
    // The report is consumed: the file is gone and a third start shows nothing, so it appears
    // once.
    assertFalse(file.exists() || start().composeRoot().texts().any { "falhou aqui" in it })
  }

  @Test fun signingInWithTheFormsSubmitOpensHome() {
    val server = Stubs.start(0).url()
    // Marks the disclaimer accepted so it does not cover the screen.
    prefs.edit().putBoolean("disclaimer", true).commit()
    val act = start()
    fun s(v: String) = mutableStateOf(v)
    val error = mutableStateOf<String?>(null)
    kotlinx.coroutines.runBlocking {
      loginSubmit(false, act.vm, s("Minha lista"), mutableStateOf(false), s(""), s("teste"), s("teste123"), s(server), {}, act.vm.showLoading("add", true), error, mutableStateOf(true))
    }
    ShadowLooper.idleMainLooper()
    // Correct credentials leave error null, and the home's sections become visible.
    assertEquals(null, error.value)
    assertTrue(act.composeRoot().texts().toString(), act.composeRoot().texts().containsAll(listOf("Canais ao vivo", "Filmes")))
    kotlinx.coroutines.runBlocking {
      loginSubmit(false, act.vm, s(""), mutableStateOf(false), s(""), s("teste"), s("errada"), s(server), {}, act.vm.showLoading("add", true), error, mutableStateOf(true))
    }
    assertTrue(error.value != null)
  }

  @Test fun backPopsRoutesThenAsksToExitFromHome() {
    saveTestAccount(Stubs.start(0).url())
    val act = start()
    act.ui.openSettings(); frame()
    act.onBackPressedDispatcher.onBackPressed(); frame()
    // Back from a pushed route empties the stack and returns home without finishing.
    assertTrue(act.ui.stack.isEmpty() && act.ui.home && !act.isFinishing)
    act.onBackPressedDispatcher.onBackPressed(); frame()
    // Back on home asks to exit; Cancelar keeps the activity.
    act.composeRoot().click("Cancelar"); frame()
    assertFalse(act.isFinishing)
    act.onBackPressedDispatcher.onBackPressed(); frame()
    assertTrue(act.composeRoot().texts().toString(), "O que estiver tocando será fechado." in act.composeRoot().texts())
    act.composeRoot().click("Sair"); frame()
    // Only Sair in the exit dialog finishes the activity.
    assertTrue(act.isFinishing)
  }

  @Test fun offlineScreenShowsAndLeavesWhenTheNetworkIsBack() {
    saveTestAccount(Stubs.start(0).url())
    val act = start()
    // Sets the offline flag on the view model directly.
    act.vm.offline = true
    ShadowLooper.idleMainLooper()
    assertTrue(act.composeRoot().texts().toString(), "Sem conexão com a internet" in act.composeRoot().texts())
    onlineNetwork()
    // The screen polls every 8 s (its delay runs on the real clock here).
    repeat(120) { if (act.vm.offline) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
    assertFalse(act.vm.offline)
  }

  @Test fun aToastShowsAndHidesByItself() {
    saveTestAccount(Stubs.start(0).url())
    val act = start()
    AppToast.show("Lista atualizada")
    ShadowLooper.idleMainLooper()
    assertTrue(act.composeRoot().texts().toString(), "Lista atualizada" in act.composeRoot().texts())
    // Up to 60 rounds of 100 ms, about 6 s, for the toast to hide by itself.
    repeat(60) { if ("Lista atualizada" in act.composeRoot().texts()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
    assertFalse("Lista atualizada" in act.composeRoot().texts())
  }
}
