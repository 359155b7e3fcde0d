package com.pelratro.play

import android.content.pm.PackageManager
import android.os.Build
import com.pelratro.play.stubs.Stubs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The phone's movie page (MobileMovieDetail), from MainActivity in phone mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MobileMovieDetailTest {
  @Before fun phone() {
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
  }
  @After fun restore() = ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")

  @Test fun aMovieFromTheGridShowsItsPageAndPlays() {
    saveTestAccount(Stubs.start(0).url())
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", 0).edit().putString("screenMode", "mobile").commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    val root = act.composeRoot()
    root.settle { "Lançamentos" in root.texts() && act.vm.loadingScreen == null }
    root.click("Filmes")
    root.settle { "Rota de Fuga" in root.texts() }
    root.click("Rota de Fuga")
    // The page: title, year, plot (the provider's info), play, my list.
    val plot = "Um motorista precisa atravessar o país em uma única noite."
    root.settle { plot in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("ROTA DE FUGA", "2021", plot, "Assistir", "Minha lista")))
    root.click("Assistir")
    ShadowLooper.idleMainLooper()
    assertTrue(act.pb.current?.key.toString(), act.pb.current?.key?.startsWith("mv:") == true && act.pb.fullscreen)
    assertEquals(act.vm.movies.first { it.id == act.pb.current!!.key.removePrefix("mv:") }.name, act.pb.current?.title)
  }
}
