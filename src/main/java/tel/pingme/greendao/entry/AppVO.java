/*
 * Holds one app entry: a code, Chinese and English names, a doc type, a name, a sort value and a
 * history flag, plus an optional Long id, with plain getters and setters over them. The no-arg
 * constructor leaves every String as an empty string. The full constructor stores whatever it is
 * given, nulls included. clone copies every field except id.
 */
package tel.pingme.greendao.entry;

public class AppVO implements Cloneable {

    /**
     * Package-private and without an initializer, so it stays null until the full constructor or
     * setId supplies it.
     */
    Long id;
    private String app = "";
    /**
     * 中文名称
     */
    private String cnName = "";
    private String doc_type = "";
    /**
     * 英文名称
     */
    private String enName = "";
    private String name = "";
    private int sort = 0;
    private boolean isHistory = false;

    public AppVO() {
    }

    /**
     * Arguments are stored as given, so a null argument replaces the empty-string default of that
     * field.
     */
    public AppVO(Long id, String app, String cnName, String doc_type, String enName, String name, int sort,
            boolean isHistory) {
        this.id = id;
        this.app = app;
        this.cnName = cnName;
        this.doc_type = doc_type;
        this.enName = enName;
        this.name = name;
        this.sort = sort;
        this.isHistory = isHistory;
    }

    /**
     * Builds a fresh instance field by field rather than calling super.clone, so no
     * CloneNotSupportedException can arise. The copy's id stays null, and its String fields point
     * at the same immutable strings as the original.
     */
    @Override
    public AppVO clone() {
        AppVO appVO = new AppVO();
        appVO.app = app;
        appVO.cnName = cnName;
        appVO.doc_type = doc_type;
        appVO.enName = enName;
        appVO.name = name;
        appVO.sort = sort;
        appVO.isHistory = isHistory;
        return appVO;
    }

    public String getApp() {
        return this.app;
    }

    public String getCnName() {
        return this.cnName;
    }

    public String getDocType() {
        return this.doc_type;
    }

    public String getEnName() {
        return this.enName;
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

    public int getSort() {
        return this.sort;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setDocType(String docType) {
        this.doc_type = docType;
    }

    public void setEnName(String enName) {
        this.enName = enName;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "AppVO{" +
                "id=" + id +
                ", app='" + app + '\'' +
                ", cnName='" + cnName + '\'' +
                ", doc_type='" + doc_type + '\'' +
                ", enName='" + enName + '\'' +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", isHistory=" + isHistory +
                '}';
    }

    /**
     * Returns the same app field that getApp returns.
     */
    public String getAppCode() {
        return app;
    }
}
