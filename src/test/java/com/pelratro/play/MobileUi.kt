package com.pelratro.play

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.pelratro.play.stubs.Stubs
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** A touch phone, from MainActivity: the start of the phone tests (one test a class, each class in its own JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
abstract class PhoneUi {
  @Before fun phone() {
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
  }
  @After fun restore() = ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric")

  fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

  /** Starts signed in to the stand-in, with phone mode already chosen. */
  fun startSignedIn(): MainActivity {
    saveTestAccount(Stubs.start(0).url())
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", 0).edit().putString("screenMode", "mobile").commit()
    return start()
  }

  /** The screen's text fields, in their order. */
  fun ViewRootForTest.fields(): List<SemanticsNode> {
    fun fields(n: SemanticsNode): List<SemanticsNode> =
      (if (SemanticsActions.SetText in n.config) listOf(n) else emptyList()) + n.children.flatMap { fields(it) }
    return fields(semanticsOwner.unmergedRootSemanticsNode)
  }

  /** Types [values] into the screen's text fields, in their order. */
  fun ViewRootForTest.type(vararg values: String) {
    fields().zip(values).forEach { (n, v) ->
      n.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v)) }
    ShadowLooper.idleMainLooper()
  }
}
