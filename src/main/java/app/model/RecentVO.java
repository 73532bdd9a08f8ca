/*
 * Holds one call-history entry: the other party's name, phone and country, the call direction, its
 * duration and time, display text and a status code. Fields are package-private, so classes in
 * app.model can read and write them directly as well as through the accessors. There is no equals
 * or hashCode, so instances compare by identity.
 */
package app.model;

public class RecentVO {

    /**
     * Left null by the no-argument constructor, unlike every other field, which has a non-null
     * default.
     */
    Long id;

    String hostId = "";

    /**
     * name
     */
    String name = "";

    /**
     * dest country
     */
    String destCountry = "";


    /**
     * phone
     */
    String phone = "";


    /**
     * out calling is true else false
     */
    boolean isOutCalling = true;

    /**
     * during time
     */
    Long duringTime = 0L;

    /**
     * time stamp
     */
    Long timeStamp = 0L;

    String displayInCallDialer = "";

    /**
     * current status
     */
    Integer status = 0;

    @Override
    public String toString() {
        return "RecentVO{" +
                "id=" + id +
                ", hostId='" + hostId + '\'' +
                ", name='" + name + '\'' +
                ", destCountry='" + destCountry + '\'' +
                ", phone='" + phone + '\'' +
                ", isOutCalling=" + isOutCalling +
                ", duringTime=" + duringTime +
                ", timeStamp=" + timeStamp +
                ", displayInCallDialer='" + displayInCallDialer + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Keeps the field defaults: outgoing direction, zero duration, timestamp and status, empty
     * text fields and a null id.
     */
    public RecentVO() {
    }

    /**
     * Stores each argument as given, null included, replacing those defaults; duringTime,
     * timeStamp and status are boxed types, so a null passed here is kept and only fails where a
     * caller unboxes it.
     */
    public RecentVO(Long id, String hostId, String name, String destCountry, String phone, boolean isOutCalling, Long duringTime, Long timeStamp, String displayInCallDialer, Integer status) {
        this.id = id;
        this.hostId = hostId;
        this.name = name;
        this.destCountry = destCountry;
        this.phone = phone;
        this.isOutCalling = isOutCalling;
        this.duringTime = duringTime;
        this.timeStamp = timeStamp;
        this.displayInCallDialer = displayInCallDialer;
        this.status = status;
    }

    public String getDestCountry() {
        return destCountry;
    }

    public String getDisplayInCallDialer() {
        return displayInCallDialer;
    }

    public Long getDuringTime() {
        return duringTime;
    }

    public String getHostId() {
        return hostId;
    }

    public Long getId() {
        return id;
    }

    /**
     * The getter keeps the field's is-prefixed name, while the matching setter, setOutCalling,
     * drops it.
     */
    public boolean isOutCalling() {
        return isOutCalling;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setDestCountry(String destCountry) {
        this.destCountry = destCountry;
    }

    public void setDisplayInCallDialer(String displayInCallDialer) {
        this.displayInCallDialer = displayInCallDialer;
    }

    public void setDuringTime(Long duringTime) {
        this.duringTime = duringTime;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOutCalling(boolean outCalling) {
        // The parameter name differs from the field, so no this qualifier is needed.
        isOutCalling = outCalling;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
