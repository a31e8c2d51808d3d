/*
 * Immutable snapshot of both memory caches, giving the total size and entry count of each, built
 * at once so the four values describe the same moment.
 */
package com.alralix.profile;

/**
 * Sizes and counts of the decoded and encoded memory caches at one moment.
 */
public class ProfileCacheSize {
    public final long decodedMemorySize;
    public final int decodedMemoryCount;
    public final long encodedMemorySize;
    public final int encodedMemoryCount;

    public ProfileCacheSize(long decodedMemorySize, int decodedMemoryCount, long encodedMemorySize, int encodedMemoryCount) {
        this.decodedMemorySize = decodedMemorySize;
        this.decodedMemoryCount = decodedMemoryCount;
        this.encodedMemorySize = encodedMemorySize;
        this.encodedMemoryCount = encodedMemoryCount;
    }
}
