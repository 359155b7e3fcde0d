package com.pelratro.play

import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageManager
import android.os.Build
import android.content.Context
import android.media.MediaFormat
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.pelratro.play.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class DemoUiTest {
  private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

  /**
   * Sem playlist, o login oferece a demonstração: as abas listam seus itens, a busca filtra, um item abre e
   * toca o clipe do painel (/media/demo-sea.mp4 no stand-in); Voltar fecha o tocador, o detalhe e sai do demo.
   */
  @Test fun tvDemoFromTheLoginTabsSearchPlayAndBack() {
    decoders()
    // The login offers the demo only while the licence isn't locked; the panel stand-in refuses it, so the
    // app starts without a panel and the stand-in becomes the panel's address (Activation.site) for the clip.
    val url = Stubs.start(0).url()
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit().putBoolean("disclaimer", true).commit()
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val root = act.composeRoot()
    root.settle { "Usar a demonstração" in root.texts() }
    root.click("Usar a demonstração")
    root.settle { "Em destaque" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("MODO DEMO", "Montanhas ao amanhecer", "Músicas para você")))
    root.click("Música"); root.settle { "Em alta" in root.texts() }
    assertTrue(root.texts().toString(), root.texts().containsAll(listOf("Ritmo da cidade", "Para relaxar")))
    root.click("Buscar"); root.settle { root.field() != null }
    root.field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Mar aberto"))
    // Each hit is a card captioned with the query.
    root.settle { root.texts().count { it == "Mar aberto" } == 1 }
    root.click("Mar aberto")
    root.settle { "VÍDEO DE DEMONSTRAÇÃO" in root.texts() }
    panelSite(url)
    root.click("Assistir")
    val content = act.findViewById<ViewGroup>(android.R.id.content)!!
    var player: Player? = null
    root.settle { player = views(content).filterIsInstance<PlayerView>().firstOrNull()?.player; player?.playbackState == Player.STATE_READY }
    assertEquals("$url/media/demo-sea.mp4", player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    assertEquals(Player.STATE_READY, player!!.playbackState)
    act.onBackPressedDispatcher.onBackPressed(); root.settle { views(content).none { it is PlayerView } }
    panelSite("")
    assertTrue(root.texts().toString(), "VÍDEO DE DEMONSTRAÇÃO" in root.texts())
    act.onBackPressedDispatcher.onBackPressed(); root.settle { "VÍDEO DE DEMONSTRAÇÃO" !in root.texts() }
    act.onBackPressedDispatcher.onBackPressed(); root.settle { "Sair do modo demo?" in root.texts() }
    root.click("Sair"); root.settle { "Código do parceiro" in root.texts() }
    assertTrue(root.texts().toString(), "MODO DEMO" !in root.texts())
  }

  /**
   * O demo do celular, aberto do login do modo celular sem conta: Mais →
   * Buscar acha um álbum, que toca o clipe de música do painel; Voltar fecha o tocador, o detalhe, a busca, a aba e o demo (de volta ao login).
   */
  @Test fun phoneDemoSearchPlayAndBack() {
    decoders()
    val url = Stubs.start(0).url()
    // Phone mode on a touch phone, with no account: the phone login offers the demo.
    ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "orbita/phone")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
    RuntimeEnvironment.getApplication().getSharedPreferences("orbita", Context.MODE_PRIVATE).edit()
      .putBoolean("disclaimer", true).putString("screenMode", "mobile").commit()
    try {
    val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val root = act.composeRoot()
    root.settle { "Conhecer o app (Demo)" in root.texts() }
    root.click("Conhecer o app (Demo)")
    root.settle { "Mais" in root.texts() }
    root.click("Mais"); root.settle { "Sair do Demo" in root.texts() }
    root.click("Buscar"); root.settle { root.field() != null }
    root.field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("vinil de ouro"))
    root.settle { "Montanhas ao amanhecer" !in root.texts() }
    assertEquals(listOf("Vinil de ouro"), root.texts().filter { it in (D_VIDEOS + D_MUSIC).flatMap { r -> r.second }.map { i -> i.t } })
    root.click("Vinil de ouro"); root.settle { "Assistir" in root.texts() }
    panelSite(url)
    root.click("Assistir")
    val content = act.findViewById<ViewGroup>(android.R.id.content)!!
    var player: Player? = null
    root.settle { player = views(content).filterIsInstance<PlayerView>().firstOrNull()?.player; player?.playbackState == Player.STATE_READY }
    assertEquals("$url/media/demo-music.mp4", player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    assertEquals(Player.STATE_READY, player!!.playbackState)
    val back = act.onBackPressedDispatcher
    back.onBackPressed(); root.settle { views(content).none { it is PlayerView } }
    back.onBackPressed(); root.settle { "Assistir" !in root.texts() }
    back.onBackPressed(); root.settle { "Sair do Demo" in root.texts() }
    back.onBackPressed(); root.settle { "Sair do Demo" !in root.texts() }
    assertTrue("Montanhas ao amanhecer" in root.texts())
    back.onBackPressed(); root.settle { "Conhecer o app (Demo)" in root.texts() }
    assertTrue("Montanhas ao amanhecer" !in root.texts())
    } finally { ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "robolectric") }
  }

  /** A decoder of the clip's MPEG audio (Robolectric has none), giving silence. */
  private fun decoders() {
    for (mime in listOf("audio/mpeg", "audio/mpeg-L2")) {
      ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.$mime").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
        .newBuilder().setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }).build()).build())
      ShadowMediaCodec.addDecoder(mime, ShadowMediaCodec.CodecConfig(4096, 4608) { _, out -> out.put(ByteArray(2304)) })
    }
  }

  private fun androidx.compose.ui.platform.ViewRootForTest.field(): SemanticsNode? {
    fun find(n: SemanticsNode): SemanticsNode? =
      if (n.config.getOrNull(SemanticsProperties.EditableText) != null) n else n.children.firstNotNullOfOrNull { find(it) }
    return find(semanticsOwner.unmergedRootSemanticsNode)
  }
}
