/*
 * Provides the list shown by a language picker and a text search over it. Entries come from the
 * raw languages resource and are cached in the companion object on first use, with a localized
 * name in tag1 and the code in tag2. getLanguageList returns a header row, then a few featured
 * languages, then the full list, so a featured language appears twice. The names are chosen by the
 * locale in effect at first load, and filterLanguages searches only the cache, so it returns
 * nothing until getLanguageList has loaded it.
 */
package tel.pingme.utils

import text.chinese.ChineseUtils
import tel.pingme.R
import tel.pingme.been.ZipVO
import java.util.Locale

class LanguageUtils {

    companion object {

        private val languageItems = mutableListOf<ZipVO>()

        private val companyItems = mutableListOf<ZipVO>()

        /**
         * A new list is built on every call, but the cached items inside it are the same objects
         * each time.
         */
        fun getLanguageList(): MutableList<ZipVO> {
            val items = mutableListOf<ZipVO>()
            val header = ZipVO()
            header.tag1 = ResourceUtils.getString(R.string.language_most_popular)

            items.add(header)

            if (languageItems.isEmpty()) {
                // 从资源文件加载全部语言
                loadLanguageItems()
            }

            // When loading found none of the featured codes, companyItems stays empty and this
            // lookup runs again on the next call.
            if (companyItems.isEmpty()) {
                addFeaturedLanguages()
            }

            items.addAll(companyItems)
            items.addAll(languageItems)
            return items
        }

        /**
         * The match is case-insensitive and works on either the name or the code, so "en" finds
         * "en-US" and also any name containing those letters.
         */
        fun filterLanguages(q: String) = languageItems.filter {
            it.tag1.uppercase(Locale.getDefault()).contains(q.uppercase(Locale.getDefault())) || it.tag2.uppercase(Locale.getDefault()).contains(q.uppercase(Locale.getDefault()))
        }

        private fun addFeaturedLanguages() {
            // Featured entries keep this order, and a code missing from the loaded list is
            // skipped.
            val mostPopular = listOf("en-US", "fr-FR", "zh", "yue-Hant-HK")
            for (code in mostPopular) {
                languageItems.find { it.tag2 == code }?.let {
                    companyItems.add(it)
                }
            }
        }

        private fun loadLanguageItems() {
            // Chinese names are used when the locale is Chinese and English names otherwise; the
            // choice is fixed once items are cached.
            val zhl = ChineseUtils.isChineseLocale()
            for (jsonObject in ResourceUtils.getLanguageInfoList(R.raw.languages)) {
                val zipVO = ZipVO()
                zipVO.tag1 = if (zhl) jsonObject.zhName else jsonObject.usName
                zipVO.tag2 = jsonObject.code

                languageItems.add(zipVO)
            }
        }
    }
}
