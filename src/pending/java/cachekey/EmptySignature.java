/*
 * Singleton cache key that adds no bytes to the disk-cache digest. equals is not overridden, but
 * the private constructor makes INSTANCE the only instance, so identity comparison is enough.
 */
package cachekey;

import java.security.MessageDigest;

import cache.CacheKey;

public final class EmptySignature implements CacheKey {

	private static final EmptySignature INSTANCE = new EmptySignature();

	private EmptySignature() {
	}

	public static EmptySignature getInstance() {
		return INSTANCE;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
	}

	@Override
	public String toString() {
		return "EmptySignature";
	}
}
