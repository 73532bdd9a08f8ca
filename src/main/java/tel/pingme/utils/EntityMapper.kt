/*
 * Copies fields between the greendao records (AppVO, CountryVO) and the App and CountryEntity
 * objects, building a fresh target object each time. The list converters walk the input in order,
 * convert each item with the single-item method and return a new mutable list. Country data keeps
 * isHistory in both directions, but turning an App into a record drops it.
 */
package tel.pingme.utils

import tel.pingme.been.App
import tel.pingme.been.CountryEntity
import tel.pingme.greendao.entry.AppVO
import tel.pingme.greendao.entry.CountryVO

class EntityMapper {

    companion object {

        fun toApp(vo: AppVO): App {
            val app = App()
            app.app = vo.app
            app.cnName = vo.cnName
            // The record's docType maps to the App's doc_type field.
            app.doc_type = vo.docType
            app.enName = vo.enName
            app.name = vo.name
            app.sort = vo.sort
            app.isHistory = vo.isHistory
            return app
        }

        fun toAppRecord(vo: App): AppVO {
            val record = tel.pingme.greendao.entry.AppVO()
            record.app = vo.app
            record.cnName = vo.cnName
            record.docType = vo.doc_type
            record.enName = vo.enName
            record.name = vo.name
            record.sort = vo.sort
            // Always false whatever the App holds, so toApp on the result reports isHistory false.
            record.isHistory = false
            return record
        }

        /**
         * An empty input gives an empty list; size and order match the input.
         */
        fun toCountryEntityList(listOld: List<tel.pingme.greendao.entry.CountryVO>): MutableList<CountryEntity> {
            val listNew = mutableListOf<CountryEntity>()
            for (vo in listOld) {
                listNew.add(toCountryEntity(vo))
            }
            return listNew
        }

        fun toAppList(listOld: List<tel.pingme.greendao.entry.AppVO>): MutableList<App> {
            val listNew = mutableListOf<App>()
            for (vo in listOld) {
                listNew.add(toApp(vo))
            }
            return listNew
        }

        fun toCountryRecord(vo: CountryEntity): tel.pingme.greendao.entry.CountryVO {
            val record = tel.pingme.greendao.entry.CountryVO()
            record.code = vo.code
            record.name = vo.name
            record.telCode = vo.telCode
            record.isHistory = vo.isHistory
            return record
        }

        /**
         * Private; callers reach it through toCountryEntityList.
         */
        private fun toCountryEntity(vo: tel.pingme.greendao.entry.CountryVO): CountryEntity {
            val entity = CountryEntity()
            entity.code = vo.code
            entity.name = vo.name
            entity.telCode = vo.telCode
            entity.isHistory = vo.isHistory
            return entity
        }
    }
}
