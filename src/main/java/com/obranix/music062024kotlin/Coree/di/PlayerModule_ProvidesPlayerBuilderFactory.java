package com.obranix.music062024kotlin.Coree.di;

import android.content.Context;

import com.obranix.music062024kotlin.Coree.service.PlayerBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PlayerBuilder from PlayerModule's provides method, resolving Context only when get()
 * runs.
 */
public final class PlayerModule_ProvidesPlayerBuilderFactory implements Factory<PlayerBuilder> {
  private final Provider<Context> contextProvider;

  public PlayerModule_ProvidesPlayerBuilderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerBuilder get() {
    return providesPlayerBuilder(contextProvider.get());
  }

  public static PlayerModule_ProvidesPlayerBuilderFactory create(
      Provider<Context> contextProvider) {
    return new PlayerModule_ProvidesPlayerBuilderFactory(contextProvider);
  }

  /**
   * Static so other factories can call the module method directly with an already resolved
   * Context.
   */
  public static PlayerBuilder providesPlayerBuilder(Context context) {
    // A null return from the module fails here at once rather than reaching an injected field.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.providesPlayerBuilder(context));
  }
}
