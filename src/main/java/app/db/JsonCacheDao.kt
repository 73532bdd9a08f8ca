package app.db

import android.content.Context

/**
 * Key-value store over JsonFileCache: one JSON file per key in the cache directory.
 */
class JsonCacheDao(context: Context) {
    private val cache = JsonFileCache(context)

    fun hasKey(key: String): Boolean = cache.exists2(key)

    fun <T> getObject(key: String, type: Class<T>): T = cache.read(key, type) ?: type.newInstance()

    fun <T> getList(key: String, type: Class<T>): MutableList<T> =
        cache.readList(key, type)?.toMutableList() ?: mutableListOf()

    fun put(key: String, value: Any) = cache.write(key, value)

    fun remove(key: String) = cache.remove(key)
}
