/*
 * Describes one country: a name string resource and its resolved text, dialing code, short code,
 * flag resource and a one-letter sort key. Equality and hash use telCode and shortName only, so
 * name, nameRes and the flag never affect lookups.
 */
package tel.pingme.been;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import tel.pingme.utils.ResourceUtils;

public class CountryInfo implements Serializable {
    //国家名
    public int nameRes = 0;
    public String name = "";
    //电话区号，如+86
    public String telCode = "";
    //国家简称，如CN
    public String shortName = "";
    //国家标志
    public int nationalFlagRes = 0;
    public String sortKey = "";

    public CountryInfo() {

    }

    public CountryInfo(int nameRes, String telCode, String shortName) {
        // The name is resolved from the resource at construction; sortKey is then its first
        // character in upper case, so the resolved name must not be empty or charAt(0) throws.
        this.name = ResourceUtils.helper.getString(nameRes);
        this.nameRes = nameRes;
        this.telCode = telCode;
        this.shortName = shortName;
        sortKey = String.valueOf(name.charAt(0)).toUpperCase();
    }

    /**
     * Copies through a fastjson round trip, then takes telCode straight from the source, so the
     * copy keeps telCode exactly, including any spaces getTelCode would strip.
     */
    public static CountryInfo clone(CountryInfo info) {
        CountryInfo copy = JSON.parseObject(JSON.toJSONString(info), CountryInfo.class);
        copy.telCode = info.telCode;
        return copy;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null && object instanceof CountryInfo) {
            CountryInfo info = (CountryInfo) object;
            result = info.telCode.equals(telCode) && info.shortName.equals(shortName);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 31 * (telCode == null ? 0 : telCode.hashCode()) + (shortName == null ? 0 : shortName.hashCode());
    }

    /**
     * Strips spaces only from the returned value: a telCode of "+1 264" returns "+1264", yet
     * equals compares the raw field, so that entry does not equal one stored as "+1264".
     */
    public String getTelCode() {
        return telCode.replace(" ", "");
    }

    @Override
    public String toString() {
        return "CountryInfo{" +
                "nameRes=" + nameRes +
                ", name='" + name + '\'' +
                ", telCode='" + telCode + '\'' +
                ", shortName='" + shortName + '\'' +
                ", nationalFlagRes=" + nationalFlagRes +
                ", sortKey='" + sortKey + '\'' +
                '}';
    }
}
