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
 * Shuffle icon drawn as the content of an OutlinedButton. It is kept as a single shared, stateless
 * instance.
 */
final class DetailChartLambda3 extends Lambda<Unit> implements Function3<RowScope, Composer, Integer, Unit> {
        public static final DetailChartLambda3 INSTANCE = new DetailChartLambda3();

        DetailChartLambda3() {
            super(3);
        }

        @Override
        public Unit invoke(RowScope $this$OutlinedButton, Composer $composer, Integer $changed) {
            // Forwards to the primitive overload. A null boxed value throws before composition
            // work starts.
            invoke($this$OutlinedButton, $composer, $changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope $this$OutlinedButton, Composer $composer, int $changed) {
            // When skipping is allowed and the change mask matches, the group is skipped without
            // redrawing.
            if (($changed & 81) == 16 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // Tracing starts only while active and must be matched by the end call on the
                    // same branch.
                    ComposerKt.traceEventStart(-1824156972, $changed, -1, "com.obranix.music062024kotlin.ScreenNew.Home.ComposableSingletons$DetailChartKt.lambda-3.<anonymous> (DetailChart.kt:359)");
                }
                Painter painterResource = PainterResources_androidKt.painterResource(R.drawable.shuffle_fill, $composer, 0);
                // The tint uses the theme text colour, which keeps this icon consistent with the
                // other outlined buttons.
                ColorFilter colorFilterTint = ColorFilter.Companion.tint_xETnrds$default(ColorFilter.Companion, AppTheme.INSTANCE.getAppColor($composer, 6).getText_0d7_KjU(), 0, 2, null);
                ContentScale contentScaleCrop = ContentScale.Companion_2.getCrop();
                Modifier modifier = SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), Dp.constructor_impl(20));
                ImageKt.Image(painterResource, " ", modifier, null, contentScaleCrop, 0.0f, colorFilterTint, $composer, 25016, 40);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
    }
