/*
 * Holds a user's account fields as mutable strings, each defaulting to empty, and toString renders
 * all of them in one labelled line. The class is open, so subclasses inherit both the fields and
 * this formatting.
 */
package tel.pingme.been

open class  UserInfo{
  var ID: String = ""
  var USER_TYPE: String = ""
  var CALLPIN: String = ""
  var LOGINTOKEN: String = ""
  var PHONE: String = ""
  var STATE: String = ""
  var EMAIL: String = ""
  var USERNAME: String = ""
  var CLIENT_NAME: String = ""
  var ORIGIPIN: String = ""
  var ORIGIUSERID: String = ""

    override fun toString(): String {
        // Entries follow declaration order except that CLIENT_NAME comes before USERNAME; every
        // entry but the last ends with a comma.
        val buffer = StringBuffer("userInfo: ")

        buffer.append("ID: " + ID + ", ")
        buffer.append("USER_TYPE: " + USER_TYPE + ", ")
        buffer.append("CALLPIN: " + CALLPIN + ", ")
        buffer.append("LOGINTOKEN: " + LOGINTOKEN + ", ")
        buffer.append("PHONE: " + PHONE + ", ")
        buffer.append("STATE: " + STATE + ", ")
        buffer.append("EMAIL: " + EMAIL + ", ")
        buffer.append("CLIENT_NAME: " + CLIENT_NAME + ", ")
        buffer.append("USERNAME: " + USERNAME + ", ")
        buffer.append("ORIGIPIN: " + ORIGIPIN + ", ")
        buffer.append("ORIGIUSERID: " + ORIGIUSERID)

        return buffer.toString()
    }

}
