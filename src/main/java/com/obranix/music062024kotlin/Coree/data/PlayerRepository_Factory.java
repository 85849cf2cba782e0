package com.obranix.music062024kotlin.Coree.data;

import android.content.Context;

import com.obranix.music062024kotlin.Coree.service.PlayerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PlayerRepository on each get(); holds providers, not instances, so dependencies
 * resolve lazily.
 */
public final class PlayerRepository_Factory implements Factory<PlayerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerBuilder> playerBuilderProvider;

  public PlayerRepository_Factory(Provider<Context> contextProvider,
      Provider<PlayerBuilder> playerBuilderProvider) {
    this.contextProvider = contextProvider;
    this.playerBuilderProvider = playerBuilderProvider;
  }

  @Override
  public PlayerRepository get() {
    // Context is fetched before PlayerBuilder, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), playerBuilderProvider.get());
  }

  public static PlayerRepository_Factory create(Provider<Context> contextProvider,
      Provider<PlayerBuilder> playerBuilderProvider) {
    return new PlayerRepository_Factory(contextProvider, playerBuilderProvider);
  }

  /**
   * Static entry so callers with ready dependencies skip the providers.
   */
  public static PlayerRepository newInstance(Context context, PlayerBuilder playerBuilder) {
    return new PlayerRepository(context, playerBuilder);
  }
}
