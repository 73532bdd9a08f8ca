/*
 * Holds one conference participant's state, display name and XMPP account and server, plus a
 * record id, a conference id and a state sequence string, all set through constructors or setters.
 * toJSONObject exports just the state and nickname, and toString prints only the first four
 * fields, so id, confid and stateseq show up in neither.
 */
package tel.pingme.been;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfParticipator {
    public static final String CLASSNAME = "confparticipator";
    private int confState;
    private String nikeName; //昵称
    private String xmppAccount; //XMPP账号
    private String xmppServer; //XMPP服务器
    private int id;
    private String confid;
    private String stateseq;
@Override
	public String toString() {
		return "ConfParticipator [confState=" + confState + ", nikeName="
				+ nikeName + ", xmppAccount=" + xmppAccount + ", xmppServer="
				+ xmppServer + "]";
	}

    public int getConfState() {
        return confState;
    }

    public String getConfid() {
        return confid;
    }

    public int getId() {
        return id;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getStateseq() {
        return stateseq;
    }

    public String getXmppAccount() {
        return xmppAccount;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public void setConfState(int confState) {
        this.confState = confState;
    }

    public void setConfid(String confid) {
        this.confid = confid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setStateseq(String stateseq) {
        this.stateseq = stateseq;
    }

    public void setXmppAccount(String xmppAccount) {
        this.xmppAccount = xmppAccount;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
    }

    /**
     * Writes confState under CONF_STATE and nikeName under NICK_NAME; with Android's org.json a
     * null nikeName leaves NICK_NAME out rather than storing null. If put throws, the trace is
     * printed and null is returned, so callers must check for null.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject result = new JSONObject();
            result.put("CONF_STATE", confState);
            result.put("NICK_NAME", nikeName);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ConfParticipator() {
	}

    /**
     * Leaves id at 0 and confid and stateseq null; use the six-argument form or the setters when
     * those are needed.
     */
    public ConfParticipator(int confState, String nikeName, String xmppAccount, String xmppServer) {
        this.confState = confState;
        this.nikeName = nikeName;
        this.xmppAccount = xmppAccount;
        this.xmppServer = xmppServer;
    }

    public ConfParticipator(int confState, String nikeName, String xmppAccount, String xmppServer,
                            String confid, String stateseq) {
        super();
        this.confState = confState;
        this.nikeName = nikeName;
        this.xmppAccount = xmppAccount;
        this.xmppServer = xmppServer;
        this.confid = confid;
        this.stateseq = stateseq;
    }
    
}
