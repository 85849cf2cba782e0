package com.obranix.music062024kotlin.ScreenNew.Home;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.obranix.music062024kotlin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Play icon drawn as the content of an OutlinedButton. Unlike the other icons, it uses a fixed
 * white tint.
 */
final class DetailChartLambda4 extends Lambda<Unit> implements Function3<RowScope, Composer, Integer, Unit> {
        public static final DetailChartLambda4 INSTANCE = new DetailChartLambda4();

        DetailChartLambda4() {
            super(3);
        }

        @Override
        public Unit invoke(RowScope $this$OutlinedButton, Composer $composer, Integer $changed) {
            // Unwraps the boxed flags. A null value throws before drawing.
            invoke($this$OutlinedButton, $composer, $changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope $this$OutlinedButton, Composer $composer, int $changed) {
            // When the composer may skip and the mask matches, the group is skipped and the prior
            // image is kept.
            if (($changed & 81) == 16 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // This trace start is paired with the guarded traceEventEnd that follows.
                    ComposerKt.traceEventStart(-967506829, $changed, -1, "com.obranix.music062024kotlin.ScreenNew.Home.ComposableSingletons$DetailChartKt.lambda-4.<anonymous> (DetailChart.kt:381)");
                }
                Painter painterResource = PainterResources_androidKt.painterResource(R.drawable.play_filled, $composer, 0);
                // White does not follow the theme, so the icon relies on the button behind it
                // being dark enough to keep contrast.
                ColorFilter colorFilterTint = ColorFilter.Companion.tint_xETnrds$default(ColorFilter.Companion, Color.Companion.getWhite_0d7_KjU(), 0, 2, null);
                ContentScale contentScaleCrop = ContentScale.Companion_2.getCrop();
                Modifier modifier = SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), Dp.constructor_impl(20));
                // The flag argument differs from the other icon lambdas because this tint is a
                // fixed colour rather than one read from the theme.
                ImageKt.Image(painterResource, " ", modifier, null, contentScaleCrop, 0.0f, colorFilterTint, $composer, 1597880, 40);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
    }
