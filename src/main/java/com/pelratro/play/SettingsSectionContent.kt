/*
 * Maps variant to a settings section: 0 and unknown values show WallpaperPicker, 1 and 4
 * HomeLayoutPicker, 2 and 7 AppInfo, 3 and 5 ListInfo, and 6 HideCategories, each given vm.
 */
package com.pelratro.play

import androidx.compose.runtime.Composable

/** Conteúdo de uma seção de Configurações, escolhido por [variant]. */
class SettingsSectionContent(
  private val vm: Vm, private val variant: Byte) : @Composable () -> Unit {

  constructor(vm: Vm, i: Int, variant: Byte) : this(vm, variant)

  @Composable
  override fun invoke() {
    when (variant) {
      0.toByte() -> WallpaperPicker(vm)
      1.toByte() -> HomeLayoutPicker(vm)
      2.toByte() -> AppInfo(vm)
      3.toByte() -> ListInfo(vm)
      4.toByte() -> HomeLayoutPicker(vm)
      5.toByte() -> ListInfo(vm)
      6.toByte() -> HideCategories(vm)
      7.toByte() -> AppInfo(vm)
      else -> WallpaperPicker(vm)
    }
  }
}
