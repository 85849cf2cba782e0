package com.obranix.music062024kotlin.Activity;

/**
 * Injection point for MainActivity; the component implements this to fill its injected members.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
