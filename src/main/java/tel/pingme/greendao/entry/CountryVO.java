/*
 * Holds one country, with its code, name, dialling code, history flag and an optional Long id,
 * behind plain accessors. The strings default to empty.
 */
package tel.pingme.greendao.entry;

public class CountryVO implements Cloneable {

    /**
     * Package-private with no initializer, so it stays null until the full constructor or setId
     * supplies it.
     */
    Long id;

    /**
     * 国家编码
     */
    private String code = "";
    /**
     * 国家名称
     */
    private String name = "";
    /**
     * 电话区号
     */
    private String telCode = "";

    private boolean isHistory = false;

    public CountryVO() {
    }

    /**
     * Stores the arguments as given, so nulls replace the empty-string defaults.
     */
    public CountryVO(Long id, String code, String name, String telCode, boolean isHistory) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.telCode = telCode;
        this.isHistory = isHistory;
    }

    /**
     * Copies code, name, telCode and isHistory into a fresh instance without calling super.clone.
     * id is not copied and stays null on the copy, so two equal-looking countries can differ in
     * id.
     */
    @Override
    public CountryVO clone() {
        CountryVO countryVO = new CountryVO();
        countryVO.code = code;
        countryVO.name = name;
        countryVO.telCode = telCode;
        countryVO.isHistory = isHistory;
        return countryVO;
    }

    public String getCode() {
        return this.code;
    }

    public Long getId() {
        return this.id;
    }

    public boolean isHistory() {
        return this.isHistory;
    }

    public String getName() {
        return this.name;
    }

    public String getTelCode() {
        return this.telCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setHistory(boolean history) {
        this.isHistory = history;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    @Override
    public String toString() {
        return "CountryVO{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", telCode='" + telCode + '\'' +
                ", isHistory=" + isHistory +
                '}';
    }
}
