package com.obranix.music062024kotlin;

/**
 * Empty holder class for the component tree; it declares no members, so nothing here needs
 * changing when modules are added.
 */
public final class ApplicationApp_ComponentTreeDeps {
}
