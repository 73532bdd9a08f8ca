/*
 * Cache key wrapping one object: equals and hashCode delegate to it, and the disk-cache digest is
 * fed its toString bytes in CacheKey.CHARSET. Two keys that differ under equals but share a
 * toString therefore give the same disk digest.
 */
package cachekey;

import java.security.MessageDigest;

import cache.CacheKey;
import util.Checks;

public final class ObjectKey implements CacheKey {
	private final Object object;

	public ObjectKey(Object object) {
		this.object = Checks.checkNotNull(object);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ObjectKey) {
			ObjectKey other = (ObjectKey) o;
			return object.equals(other.object);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return object.hashCode();
	}

	@Override
	public String toString() {
		return "ObjectKey{" +
				"object=" + object +
				'}';
	}
}
