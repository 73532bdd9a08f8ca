/*
 * Builds country lists for display as single-shot RxJava Observables, setting a flag drawable
 * resource on each CountryInfo before it is emitted. getCountries can put the cached selected
 * countries ahead of the full built-in list. searchCountries lowercases the query with the default
 * locale and searches only the built-in list. Each Observable emits one list and then completes.
 */
package app.repository

import app.country.CountryResources
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.CountryInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import java.util.Locale

/**
 * 国家数据仓库
 * 职责：处理国家数据获取和处理逻辑，合并内置数据与缓存数据
 */
class CountryRepository2 {

    /**
     * 获取国家列表
     * @param withCache 是否包含缓存数据
     */
    fun getCountries(withCache: Boolean): Observable<List<CountryInfo>> {
        return Observable.create { emitter: ObservableEmitter<List<CountryInfo>> ->
            // 1. 获取系统内置国家列表
            val systemCountries = CountryUtils.getCountryList()

            // 2. 设置国旗图片资源
            for (country in systemCountries) {
                country.nationalFlagRes = CountryResources.getCountryResId(country.shortName)
            }

            // 3. 根据需求合并数据
            val finalList = if (withCache) {
                // Cached entries need their flag set separately because they do not come from
                // CountryUtils.getCountryList.
                val cachedCountries = PingMeApplication.mApp.cacheDaoManager.getSelectedCountryList()
                for (country in cachedCountries) {
                    country.nationalFlagRes = CountryResources.getCountryResId(country.shortName)
                }
                // The built-in list is appended in place to the list the DAO returned, so cached
                // countries come first and a country present in both lists appears twice, the
                // cached copy on top.
                cachedCountries.apply { addAll(systemCountries) }
            } else {
                systemCountries
            }

            // 4. 发射最终数据
            emitter.onNext(finalList)
            emitter.onComplete()
        }
    }

    /**
     * 根据关键字搜索国家
     */
    fun searchCountries(q: String): Observable<List<CountryInfo>> {
        return Observable.create { emitter ->
            val lowerCaseQuery = q.lowercase(Locale.getDefault())
            // 从系统内置列表中搜索
            val searchResults = CountryUtils.searchCountries(lowerCaseQuery)
            for (country in searchResults) {
                country.nationalFlagRes = CountryResources.getCountryResId(country.shortName)
            }
            emitter.onNext(searchResults)
            emitter.onComplete()
        }
    }
}
