/*
 * Pairs a mutable App list with a CountryEntity list; both start empty.
 */
package tel.pingme.been

data class AppListVO(

    var appList: MutableList<App> = ArrayList(),
    var countrys: List<CountryEntity> = ArrayList()
)
