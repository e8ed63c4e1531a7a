package app.screens

import android.graphics.drawable.Drawable
import a0.CrossfadeKt
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import app.data.settings
import app.util.DisplayUtils
import d2.ClipKt
import f3.PainterResources_androidKt
import g2.Color
import h1.IconKt
import h1.MaterialTheme
import h1.SurfaceKt
import h1.TextKt
import j0.BoxKt
import l1.ComposablesKt
import l1.Composer
import l1.ComposerKt
import l1.RecomposeScopeImplKt
import l1.SnapshotStateKt
import l1.State
import l1.Updater
import pa.v_2
import r0.RoundedCornerShapeKt
import t1.ComposableLambdaKt
import v3.TextAlign
import x3.Dp
import x3.TextUnit
import x3.TextUnitKt
import z1.Alignment
import z2.ComposeUiNode

fun MyAvatarView(
      appPackName: String,
      bitmap: Function0<Drawable?>,
      initials: Function0<String?>,
      isSelected: Function0<Boolean>,
      onClick: Function0<Unit>?,
      composer: Composer,
      changed: Int,
      changed1: Int,
) {
      // Each parameter owns a slot of bits in dirty: appPackName 6, bitmap 48, initials 384,
      // isSelected 3072 and onClick 57344. Within a slot, the larger code (4, 32, 256, 2048,
      // 16384) is the one read below as changed. A slot already set by the caller in changed is
      // kept as given.
      var dirty = changed
      val group = composer.h(-329057518)
      if ((changed and 6) == 0) {
            dirty = (if (group.W(appPackName)) 4 else 2) or changed
      }
      if ((changed and 48) == 0) {
            dirty = dirty or (if (group.F(bitmap)) 32 else 16)
      }
      if ((changed and 384) == 0) {
            dirty = dirty or (if (group.F(initials)) 256 else 128)
      }
      if ((changed and 3072) == 0) {
            dirty = dirty or (if (group.F(isSelected)) 2048 else 1024)
      }
      val onClickDefaulted = changed1 and 16
      // Bit 16 of changed1 marks onClick as defaulted. Its slot then gets 24576, and the passed
      // value is replaced by a remembered no-op lambda.
      if (onClickDefaulted != 0) {
            dirty = dirty or 24576
      } else if ((changed and 24576) == 0) {
            dirty = dirty or (if (group.F(onClick)) 16384 else 8192)
      }
      // 9363 covers bit 0 plus the low bit of each slot. The masked value equals 9362 only when
      // every slot holds its unchanged code (2+16+128+1024+8192) and bit 0 is clear. That is the
      // only case where the first argument below is false.
      val clickHandler: Function0<Unit>?
      if (group.q((dirty and 9363) != 9362, dirty and 1)) {
            if (onClickDefaulted != 0) {
                  // Default click handler does nothing
                  var defaultClick = group.D()
                  if (defaultClick == Composer.a.a()) {
                        defaultClick = { }
                        group.u(defaultClick)
                  }
                  @Suppress("UNCHECKED_CAST")
                  clickHandler = defaultClick as Function0<Unit>
            } else {
                  clickHandler = onClick
            }
            if (ComposerKt.L()) {
                  ComposerKt.U(-329057518, dirty, -1, "com.example.nobluetick.screens.screensCommons.ui.MyAvatarView (MyAvatarView.kt:41)")
            }
            // Icon resource for the package, recomputed when appPackName changes
            val packNameChanged = (dirty and 14) == 4
            var iconValue = group.D()
            if (packNameChanged || iconValue == Composer.a.a()) {
                  iconValue = settings.Companion.packageIconRes(appPackName)
                  group.u(iconValue)
            }
            val iconRes = iconValue as Int?
            var stateValue = group.D()
            val emptyCompanion = Composer.a
            if (stateValue == emptyCompanion.a()) {
                  stateValue = SnapshotStateKt.d { hasAnyValue(bitmap, initials) }
                  group.u(stateValue)
            }
            val hasAnyValueState = stateValue as State<*>
            val containerColor: Long
            // The surface takes the theme colour only while bitmap returns null. Once a drawable
            // exists, it switches to a fixed colour from Color.
            if (bitmap.invoke() == null) {
                  group.X(1603320761)
                  containerColor = MaterialTheme.a.a(group, MaterialTheme.b).O()
                  group.R()
            } else {
                  group.X(1603321373)
                  group.R()
                  containerColor = Color.b.e()
            }
            // 48dp sizes the outer box. The 12dp badge and 16dp selection indicator are placed
            // inside the same box, over the surface.
            val avatarSize = Dp.f(48f)
            val modifierCompanion = Modifier.a_5
            val boxModifier = SizeKt.p(modifierCompanion, avatarSize)
            val alignmentCompanion = Alignment.a
            val measurePolicy = BoxKt.i(alignmentCompanion.e(), false)
            val compositeKeyHash = ComposablesKt.b(group, 0).hashCode()
            val localMap = group.s()
            val materializedModifier = ComposedModifierKt.e(group, boxModifier)
            val nodeCompanion = ComposeUiNode.T1
            val nodeFactory = nodeCompanion.a()
            if (group.k() == null) {
                  ComposablesKt.d()
            }
            group.J()
            if (group.f()) {
                  group.M(nodeFactory)
            } else {
                  group.t()
            }
            val updater = Updater.b(group)
            Updater.e(updater, measurePolicy, nodeCompanion.e())
            Updater.e(updater, localMap, nodeCompanion.g())
            val setCompositeKeyHash = nodeCompanion.b()
            if (updater.f() || updater.D() != compositeKeyHash) {
                  updater.u(compositeKeyHash)
                  updater.o(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.e(updater, materializedModifier, nodeCompanion.f())
            val boxScope = BoxScopeInstance.a
            val circleShape = RoundedCornerShapeKt.e()
            val shadowElevation = Dp.f(0f)
            val surfaceModifier = ClipKt.a(SizeKt.e(modifierCompanion, 0.9f), RoundedCornerShapeKt.e())
            // 57344 covers bits 13 to 15. Only the code 16384 rebuilds the click lambda; otherwise
            // the remembered one is reused.
            val clickHandlerChanged = (dirty and 57344) == 16384
            var clickValue = group.D()
            if (clickHandlerChanged || clickValue == emptyCompanion.a()) {
                  clickValue = { clickHandler!!.invoke() }
                  group.u(clickValue)
            }
            @Suppress("UNCHECKED_CAST")
            SurfaceKt.c(
                  ClickableKt.j(surfaceModifier, false, null, null, null, clickValue as Function0<Unit>, 15, null),
                  circleShape, containerColor, 0L, 0f, shadowElevation, null,
                  ComposableLambdaKt.e(1418627955, true, { contentComposer: Composer, contentChanged: Int ->
                        if (contentComposer.q((contentChanged and 3) != 2, contentChanged and 1)) {
                              if (ComposerKt.L()) {
                                    ComposerKt.U(1418627955, contentChanged, -1, "com.example.nobluetick.screens.screensCommons.ui.MyAvatarView.<anonymous>.<anonymous> (MyAvatarView.kt:72)")
                              }
                              // Shows the image when there is one, else the initials
                              CrossfadeKt.b(
                                    bitmap.invoke(),
                                    SizeKt.f(Modifier.a_5, 0f, 1, null),
                                    null, "",
                                    ComposableLambdaKt.e(-207358968, true, { drawable: Drawable?, imageComposer: Composer, imageChanged: Int ->
                                          if (ComposerKt.L()) {
                                                ComposerKt.U(-207358968, imageChanged, -1, "com.example.nobluetick.screens.screensCommons.ui.MyAvatarView.<anonymous>.<anonymous>.<anonymous> (MyAvatarView.kt:77)")
                                          }
                                          if (drawable != null) {
                                                imageComposer.X(-1268001258)
                                                v_2.a(bitmap, null, ClipKt.a(SizeKt.f(Modifier.a_5, 0f, 1, null), RoundedCornerShapeKt.e()), null, null, null, null, 0f, null, 0, false, null, imageComposer, 48, 0, 4088)
                                                imageComposer.R()
                                          } else {
                                                imageComposer.X(-1267696714)
                                                val initialsCompanion = Modifier.a_5
                                                val fillModifier = SizeKt.f(initialsCompanion, 0f, 1, null)
                                                val initialsAlignment = Alignment.a
                                                val initialsPolicy = BoxKt.i(initialsAlignment.e(), false)
                                                val initialsKeyHash = ComposablesKt.b(imageComposer, 0).hashCode()
                                                val initialsLocalMap = imageComposer.s()
                                                val initialsMaterialized = ComposedModifierKt.e(imageComposer, fillModifier)
                                                val initialsNode = ComposeUiNode.T1
                                                val initialsFactory = initialsNode.a()
                                                if (imageComposer.k() == null) {
                                                      ComposablesKt.d()
                                                }
                                                imageComposer.J()
                                                if (imageComposer.f()) {
                                                      imageComposer.M(initialsFactory)
                                                } else {
                                                      imageComposer.t()
                                                }
                                                val initialsUpdater = Updater.b(imageComposer)
                                                Updater.e(initialsUpdater, initialsPolicy, initialsNode.e())
                                                Updater.e(initialsUpdater, initialsLocalMap, initialsNode.g())
                                                val initialsSetHash = initialsNode.b()
                                                if (initialsUpdater.f() || initialsUpdater.D() != initialsKeyHash) {
                                                      initialsUpdater.u(initialsKeyHash)
                                                      initialsUpdater.o(initialsKeyHash, initialsSetHash)
                                                }
                                                Updater.e(initialsUpdater, initialsMaterialized, initialsNode.f())
                                                val initialsScope = BoxScopeInstance.a
                                                val initialsValue = initials.invoke()
                                                // A null initials string renders as empty text, so
                                                // null from both providers leaves only the surface
                                                // visible.
                                                val text = initialsValue ?: ""
                                                val centered = initialsScope.g(initialsCompanion, initialsAlignment.e())
                                                val textAlign = TextAlign.b.a()
                                                val textColor = MaterialTheme.a.a(imageComposer, MaterialTheme.b).y()
                                                // For example, 48dp becomes its sp equivalent at the
                                                // current density, and the text size is that value
                                                // over 7, about 6.9 when the two are equal.
                                                val fontSize = DisplayUtils.dpToSp(avatarSize, imageComposer, 6)
                                                TextUnitKt.b(fontSize)
                                                // Initials are drawn at a seventh of the avatar size
                                                TextKt.j(text, centered, textColor, null, TextUnitKt.h(TextUnit.f(fontSize), TextUnit.h(fontSize) / 7), null, null, null, 0L, null, TextAlign.h(textAlign), 0L, 0, false, 0, 0, null, null, imageComposer, 0, 0, 261096)
                                                imageComposer.w()
                                                imageComposer.R()
                                          }
                                          if (ComposerKt.L()) {
                                                ComposerKt.T()
                                          }
                                    }, contentComposer, 54),
                                    contentComposer, 27696, 4,
                              )
                              if (ComposerKt.L()) {
                                    ComposerKt.T()
                              }
                        } else {
                              contentComposer.O()
                        }
                  }, group, 54),
                  group, 12779520, 88,
            )
            // The badge appears only when packageIconRes gives a resource for appPackName. It is
            // 12dp, with a theme-coloured background behind the icon.
            if (iconRes == null) {
                  group.X(2083757458)
            } else {
                  group.X(2083757459)
                  val painter = PainterResources_androidKt.c(iconRes, group, 0)
                  val alignedModifier = boxScope.g(modifierCompanion, alignmentCompanion.c())
                  val themeCompanion = MaterialTheme.a
                  val themeKey = MaterialTheme.b
                  IconKt.d(
                        painter, null,
                        SizeKt.p(BackgroundKt.c(alignedModifier, themeCompanion.a(group, themeKey).O(), RoundedCornerShapeKt.e()), Dp.f(12f)),
                        themeCompanion.a(group, themeKey).y(), group, 48, 0,
                  )
            }
            group.R()
            val selected = isSelected.invoke()
            // The Boolean is the crossfade target, so the indicator animates only when isSelected
            // flips.
            CrossfadeKt.b(selected, SizeKt.p(boxScope.g(modifierCompanion, alignmentCompanion.d()), Dp.f(16f)), null, "", AvatarViewSingletons.INSTANCE.selectionIndicator(), group, 27648, 4)
            group.w()
            if (ComposerKt.L()) {
                  ComposerKt.T()
            }
      } else {
            group.O()
            clickHandler = onClick
      }
      // The restart lambda calls this function again with the same arguments and bit 0 of changed
      // set. changed1 is forwarded unchanged, so a defaulted onClick stays defaulted.
      val scope = group.m()
      if (scope != null) {
            scope.a { restartComposer: Composer, _: Int ->
                  MyAvatarView(appPackName, bitmap, initials, isSelected, clickHandler, restartComposer, RecomposeScopeImplKt.a(changed or 1), changed1)
            }
      }
}

/**
 * This short-circuits: initials is invoked only when bitmap returns null, and the result is false
 * only when both return null.
 */
private fun hasAnyValue(bitmap: Function0<Drawable?>, initials: Function0<String?>): Boolean {
      return bitmap.invoke() != null || initials.invoke() != null
}
