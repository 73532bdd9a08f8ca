/*
 * Holds one SIP account profile: id, slot, user and auth names, domain, port, transport,
 * keep-alive, status and user agent, plus bound address, SRTP setting and proxy, with plain
 * accessors. It is Parcelable, and its parcel code writes and reads all fourteen fields in one
 * shared order. The no-arg constructor marks transport, slot and port as -1. The full constructor
 * takes them as given.
 */
package tel.pingme.greendao.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SipProfileInfo implements Parcelable {
	/**
	 * Boxed so it can be null before a profile id exists. writeValue and readValue carry that null
	 * through a Parcel.
	 */
	private Long profileId;
	private int slot = -1;
	private String username = "";
	private boolean enabled = false;
	private int port = 0;
	private String domain = "";
	private int transport = 0;
	private int keepAlive = 0;
	private String authUser = "";
	private int status = 0;

	private String userAgent= "";

	// Orders profiles by status; the instance is created but never kept.
	static {
		new Comparator<SipProfileInfo>() {
		@Override
		public int compare(SipProfileInfo obj1, SipProfileInfo obj2) {
			// If either argument is null, the pair counts as equal and 0 is returned. Otherwise
			// the lower status sorts first; for example, statuses 2 and 5 give -1.
			if (obj1 != null && obj2 != null) {
				int status1 = obj1.getStatus();
				int status2 = obj2.getStatus();
	            if(status1 > status2) {
	                return 1;  
	            } else if(status1 < status2) {
	                return -1;  
	            }
			}
			return 0;
		}
    };
	}
    
	/**
	 * Overrides the initializers for transport and port, turning 0 into -1. slot, domain and
	 * keepAlive are set to the values they already had. username, authUser and userAgent stay
	 * empty.
	 */
	public SipProfileInfo() {
		this.transport = -1;
		this.slot = -1;
		this.port = -1;
		this.domain = "";
		this.keepAlive = 0;
	}
	
	/**
	 * Covers all eleven fields declared above it, storing each argument as given, nulls included.
	 */
	public SipProfileInfo(Long profileId, int slot, String username, boolean enabled, int port, String domain, int transport, int keepAlive, String authUser, int status, String userAgent) {
		this.profileId = profileId;
		this.slot = slot;
		this.username = username;
		this.enabled = enabled;
		this.port = port;
		this.domain = domain;
		this.transport = transport;
		this.keepAlive = keepAlive;
		this.authUser = authUser;
		this.status = status;
		this.userAgent = userAgent;
	}

	/**
	 * These three have no initializers and are not set by either constructor, so they start at
	 * null, 0 and null until set or read from a Parcel.
	 */
	private String boundAddress;
	private int srtpUse;
	private String proxyAddress;

	public String getBoundAddress() {
		return boundAddress;
	}

	public void setBoundAddress(String value) {
		boundAddress = value;
	}

	public int getSrtpUse() {
		return srtpUse;
	}

	public void setSrtpUse(int value) {
		srtpUse = value;
	}

	public String getProxyAddress() {
		return proxyAddress;
	}

	public void setProxyAddress(String value) {
		proxyAddress = value;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getTransport() {
		return this.transport;
	}

	public String getAuthUser() {
		return this.authUser;
	}

	public int getKeepAlive() {
		return this.keepAlive;
	}

	public Long getProfileId() {
		return this.profileId;
	}

	/**
	 * Returns the int boxed as an Integer, so the result is never null. A profile built with the
	 * no-arg constructor gives -1 until setSlot is called.
	 */
	public Integer getSlot() {
		return this.slot;
	}

	public int getStatus() {
		return this.status;
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public int getPort() {
		return this.port;
	}

	public String getDomain() {
		return this.domain;
	}

	public String getUsername() {
		return this.username;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public void setTransport(int value) {
		this.transport = value;
	}

	public void setAuthUser(String value) {
		this.authUser = value;
	}

	public void setKeepAlive(int value) {
		this.keepAlive = value;
	}

	public void setProfileId(Long value) {
		this.profileId = value;
	}

	public void setSlot(int value) {
		this.slot = value;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public void setUserAgent(String value) {
		this.userAgent = value;
	}

	public void setPort(int value) {
		this.port = value;
	}

	public void setDomain(String value) {
		this.domain = value;
	}

	public void setUsername(String value) {
		this.username = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue prefixes a type tag, so a null profileId round-trips as null. The remaining
		// writes must stay in the same order as the reads in the Parcel constructor.
		dest.writeValue(this.profileId);
		dest.writeInt(this.slot);
		dest.writeString(this.username);
		dest.writeByte((byte) (this.enabled ? 1 : 0));
		dest.writeInt(this.port);
		dest.writeString(this.domain);
		dest.writeInt(this.transport);
		dest.writeInt(this.keepAlive);
		dest.writeString(this.authUser);
		dest.writeInt(this.status);
		dest.writeString(this.userAgent);
		dest.writeString(this.boundAddress);
		dest.writeInt(this.srtpUse);
		dest.writeString(this.proxyAddress);
	}

	/**
	 * Mirrors writeToParcel field for field. readValue is given Long's class loader and returns
	 * the boxed Long, or null when null was written.
	 */
	protected SipProfileInfo(Parcel in) {
		this.profileId = (Long) in.readValue(Long.class.getClassLoader());
		this.slot = in.readInt();
		this.username = in.readString();
		this.enabled = in.readByte() != 0;
		this.port = in.readInt();
		this.domain = in.readString();
		this.transport = in.readInt();
		this.keepAlive = in.readInt();
		this.authUser = in.readString();
		this.status = in.readInt();
		this.userAgent = in.readString();
		this.boundAddress = in.readString();
		this.srtpUse = in.readInt();
		this.proxyAddress = in.readString();
	}

	/**
	 * Required by the Parcelable contract under this exact name so that Android can rebuild
	 * profiles from a Parcel.
	 */
	public static final Creator<SipProfileInfo> CREATOR = new Creator<SipProfileInfo>() {
		@Override
		public SipProfileInfo createFromParcel(Parcel source) {
			return new SipProfileInfo(source);
		}

		@Override
		public SipProfileInfo[] newArray(int size) {
			return new SipProfileInfo[size];
		}
	};
}
