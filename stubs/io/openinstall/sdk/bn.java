package io.openinstall.sdk;

/**
 * Stand-in for a key type of the OpenInstall install-tracking SDK (not served by a registry).
 */
public final class bn {
}
