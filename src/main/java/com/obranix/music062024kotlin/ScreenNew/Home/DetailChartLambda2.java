package com.obranix.music062024kotlin.ScreenNew.Home;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.obranix.music062024kotlin.R;
import com.obranix.music062024kotlin.ui.theme.AppTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Down-arrow icon drawn as the content of an OutlinedButton. It is kept as a single shared
 * instance.
 */
final class DetailChartLambda2 extends Lambda<Unit> implements Function3<RowScope, Composer, Integer, Unit> {
        public static final DetailChartLambda2 INSTANCE = new DetailChartLambda2();

        DetailChartLambda2() {
            super(3);
        }

        @Override
        public Unit invoke(RowScope $this$OutlinedButton, Composer $composer, Integer $changed) {
            // Unwraps the boxed flags and forwards them. A null value fails at intValue before the
            // icon is drawn.
            invoke($this$OutlinedButton, $composer, $changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope $this$OutlinedButton, Composer $composer, int $changed) {
            // When the composer may skip and the mask matches, the group is skipped and the
            // previous image stays in place.
            if (($changed & 81) == 16 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // This trace start is paired with the traceEventEnd below. Both are guarded by
                    // the same in-progress check.
                    ComposerKt.traceEventStart(-1702452176, $changed, -1, "com.obranix.music062024kotlin.ScreenNew.Home.ComposableSingletons$DetailChartKt.lambda-2.<anonymous> (DetailChart.kt:302)");
                }
                Painter painterResource = PainterResources_androidKt.painterResource(R.drawable.down_icon, $composer, 0);
                // The tint uses the theme text colour, so this icon matches the back and shuffle
                // icons.
                ColorFilter colorFilterTint = ColorFilter.Companion.tint_xETnrds$default(ColorFilter.Companion, AppTheme.INSTANCE.getAppColor($composer, 6).getText_0d7_KjU(), 0, 2, null);
                ContentScale contentScaleCrop = ContentScale.Companion_2.getCrop();
                Modifier modifier = SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), Dp.constructor_impl(20));
                // The description is a single space, so accessibility services get no meaningful
                // label for this icon.
                ImageKt.Image(painterResource, " ", modifier, null, contentScaleCrop, 0.0f, colorFilterTint, $composer, 25016, 40);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
    }
