package com.pelratro.play

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Not a test: the launcher a person runs to see the app (README, "Running"). Robolectric is the host:
 * it starts the stand-ins, saves the provider's account, starts MainActivity on a TV screen, then saves
 * the screen as `target/screen.png` and prints the texts on it (the panel stand-in refuses the
 * licence, so that is the activation screen, as for a new user).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AppLauncher {
  @Test fun run() {
    saveTestAccount(StubServer.url)
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    repeat(40) { Thread.sleep(50); ShadowLooper.idleMainLooper(); act.composeRoot().measureAndLayoutForTest() }
    val view = act.window.decorView
    val bm = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bm))
    File("target/screen.png").outputStream().use { bm.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Screen: target/screen.png\n" + act.composeRoot().texts().joinToString("\n"))
  }
}
