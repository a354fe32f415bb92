package com.telrenex.soap.util.uuid;

public interface UUIDGen {
    /** Generate new UUID. */
    public abstract String nextUUID();
}
