package com.pelratro.play

import com.pelratro.play.stubs.Stubs
import org.robolectric.shadows.ShadowLooper

/** The stand-ins on a free loopback port, started once; the app's panel and metadata settings point at them. */
object StubServer {
  val url: String by lazy {
    Stubs.start(0).url().also {
      System.setProperty("orbita.site", it)
      System.setProperty("orbita.tmdb", "$it/tmdb/3")
    }
  }

  /** Runs the main looper until [done] holds (the Vm's work resumes on the main thread). */
  fun await(what: String, done: () -> Boolean) {
    val until = System.currentTimeMillis() + 15_000
    while (!done()) {
      check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
      ShadowLooper.idleMainLooper(); Thread.sleep(20)
    }
  }
}
