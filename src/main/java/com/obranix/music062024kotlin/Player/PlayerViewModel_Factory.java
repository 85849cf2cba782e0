package com.obranix.music062024kotlin.Player;

import android.content.Context;

import com.obranix.music062024kotlin.Coree.data.PlayerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a fresh PlayerViewModel per get(), with no caching here; any scoping is left to the
 * consumer.
 */
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<PlayerRepository> playerRepoProvider;

  private final Provider<Context> contextProvider;

  public PlayerViewModel_Factory(Provider<PlayerRepository> playerRepoProvider,
      Provider<Context> contextProvider) {
    this.playerRepoProvider = playerRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Repository is resolved first, then Context, in constructor argument order.
    return newInstance(playerRepoProvider.get(), contextProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<PlayerRepository> playerRepoProvider,
      Provider<Context> contextProvider) {
    return new PlayerViewModel_Factory(playerRepoProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static PlayerViewModel newInstance(PlayerRepository playerRepo, Context context) {
    return new PlayerViewModel(playerRepo, context);
  }
}
