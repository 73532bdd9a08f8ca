/*
 * Describes a selectable country: a display name loaded from a string resource, a dialing code, a
 * short code and a flag icon. The sort key used for alphabetical ordering is set either by the
 * resource constructor or lazily on the first getSortKey call, and setSortKey can override it.
 * Equality depends only on the dialing code and the short name.
 */
package tel.pingme.been

import android.text.TextUtils
import app.country.CountryResources
import com.google.gson.Gson
import locale.LocaleChecker
import tel.pingme.utils.ResourceUtils
import java.io.Serializable
import java.util.Locale

class CountryInfo : Serializable {

    companion object {
        /**
         * Makes a separate copy by serializing to JSON with Gson and parsing the result into a new
         * CountryInfo.
         */
        fun clone(countryInfo: CountryInfo?): CountryInfo {
            val gson = Gson()
            val objectClone = gson.toJson(countryInfo)
            return Gson().fromJson(objectClone, CountryInfo::class.java)
        }
    }

    var nameRes: Int = 0 // 国名ID

    var name: String // 国名

    private var mTelCode: String // 电话代码

    var shortName: String // 国家短名，如：中国为CN

    var nationalFlagRes: Int = 0 // 国旗图标

    private var mSortKey: String

    constructor()

    constructor(nameRes: Int, telCode: String, shortName: String) {
        this.nameRes = nameRes
        mTelCode = telCode
        this.shortName = shortName
        nationalFlagRes = CountryResources.getCountryResId(shortName)
        name = ResourceUtils.getStringById(nameRes)
        // This takes the first character, or the first pinyin letter of a Chinese one, so a name
        // "china" gets the key "C".
        mSortKey = if (LocaleChecker.isChinese(name[0])) {
            LocaleChecker.toPinyin(name[0].toString())[0].toString().uppercase(Locale.getDefault())
        } else {
            name[0].toString().uppercase(Locale.getDefault())
        }
    }

    /**
     * This runs before either constructor's body, so the no-arg form leaves every string empty.
     */
    init {
        name = ""
        mTelCode = ""
        shortName = ""
        mSortKey = ""
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is CountryInfo) {
            false
        } else other.mTelCode == mTelCode && other.shortName == shortName
    }

    override fun hashCode(): Int = 31 * mTelCode.hashCode() + shortName.hashCode()


    /**
     * Fills the key only when it is empty and needs a non-empty name. A Chinese first character is
     * replaced by the first letter of its pinyin.
     */
    fun getSortKey(): String {
        if (TextUtils.isEmpty(mSortKey)) {
            val firstChar: Char = name[0]
            // 中文首字母按拼音排序
            mSortKey = if (LocaleChecker.isChinese(firstChar)) {
                LocaleChecker.toPinyin(firstChar.toString())[0].toString().uppercase(Locale.getDefault())
            } else {
                firstChar.toString().uppercase(Locale.getDefault())
            }
            return mSortKey
        }
        return mSortKey
    }

    fun setSortKey(s: String) {
        mSortKey = s
    }

    fun setTelCode(s: String) {
        mTelCode = s
    }

    /**
     * Removes all spaces, so "+1 264" becomes "+1264".
     */
    fun getTrimTelCode() = mTelCode.replace(" ", "")

    val trimTelCode: String @JvmName("trimTelCode") get() = getTrimTelCode()

    val telCode: String @JvmName("telCode") get() = mTelCode

    fun getTelCode() = mTelCode

    override fun toString(): String = "CountryInfo(nameRes=$nameRes, name='$name', mTelCode='$mTelCode', shortName='$shortName', nationalFlagRes=$nationalFlagRes, mSortKey='$mSortKey')"

}
