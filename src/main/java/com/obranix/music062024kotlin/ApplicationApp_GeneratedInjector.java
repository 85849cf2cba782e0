package com.obranix.music062024kotlin;

/**
 * Generated Hilt Injector used to inject members into ApplicationApp
 *
 * @see com.obranix.music062024kotlin.ApplicationApp_HiltComponents.SingletonC
 */
public interface ApplicationApp_GeneratedInjector {
  /**
   * Called once on the application object so its injected fields are filled before they are read.
   */
  void injectApplicationApp(ApplicationApp applicationApp);
}
