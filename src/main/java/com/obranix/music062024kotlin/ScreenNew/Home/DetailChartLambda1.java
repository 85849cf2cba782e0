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
 * Back-arrow icon drawn as the content of an OutlinedButton. It is one shared stateless instance,
 * so it can be reused across compositions.
 */
final class DetailChartLambda1 extends Lambda<Unit> implements Function3<RowScope, Composer, Integer, Unit> {
        public static final DetailChartLambda1 INSTANCE = new DetailChartLambda1();

        DetailChartLambda1() {
            super(3);
        }

        @Override
        public Unit invoke(RowScope $this$OutlinedButton, Composer $composer, Integer $changed) {
            // The boxed overload unwraps the Integer and delegates. A null $changed would throw
            // here, before any drawing.
            invoke($this$OutlinedButton, $composer, $changed.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(RowScope $this$OutlinedButton, Composer $composer, int $changed) {
            // When the composer allows skipping and the change mask matches, the previous output
            // is kept. Nothing below runs in that case.
            if (($changed & 81) == 16 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // Tracing is recorded only while a trace is in progress. The start and end
                    // calls must stay paired on the same branch.
                    ComposerKt.traceEventStart(-1376158371, $changed, -1, "com.obranix.music062024kotlin.ScreenNew.Home.ComposableSingletons$DetailChartKt.lambda-1.<anonymous> (DetailChart.kt:120)");
                }
                Painter painterResource = PainterResources_androidKt.painterResource(R.drawable.back, $composer, 0);
                // The tint follows the theme's text colour, so the icon changes along with light
                // and dark themes.
                ColorFilter colorFilterTint = ColorFilter.Companion.tint_xETnrds$default(ColorFilter.Companion, AppTheme.INSTANCE.getAppColor($composer, 6).getText_0d7_KjU(), 0, 2, null);
                ContentScale contentScaleCrop = ContentScale.Companion_2.getCrop();
                // The icon is 25dp square, larger than the 20dp icons in the other buttons.
                Modifier modifier = SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(25)), Dp.constructor_impl(25));
                ImageKt.Image(painterResource, "Back", modifier, null, contentScaleCrop, 0.0f, colorFilterTint, $composer, 25016, 40);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
    }
