package io.openinstall.sdk;

/**
 * Stand-in for a key type of the OpenInstall install-tracking SDK (not served by a registry): a
 * named key, equal to another of the same name.
 */
public final class bn {
    public final String name;

    public bn(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof bn && name.equals(((bn) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
