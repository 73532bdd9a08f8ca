/*
 * Stores SIP account sessions through a DAO and turns them into SipProfile objects, choosing the
 * session that belongs to the current user. getCurrentSession loads every stored session and asks
 * UserSessionManager for the current user. It then matches that user's ID string against each
 * session id. getCurrentProfile and getProfile build on it or on a direct key lookup, and both
 * pass through toProfile. A session with id -1 marks "no session", and the profile methods return
 * null instead of a profile in that case.
 */
package tel.pingme.greendao.manager

import com.blankj.utilcode.util.LogUtils
import tel.pingme.been.SipProfile
import tel.pingme.greendao.SipSessionDao
import tel.pingme.greendao.entry.SipSession

/**
 * Both collaborators are injected; the user manager is consulted only by getCurrentSession, to
 * decide which stored session to prefer.
 */
class SipSessionManager(
    private val sessionDao: SipSessionDao,
    private val userSessionManager  : UserSessionManager,
) {

    /**
     * After this, getCurrentSession returns the -1 marker and getCurrentProfile returns null until
     * a session is saved again.
     */
    fun clearAll() {
        sessionDao.deleteAll()
    }

    fun getAllSessions(): List<SipSession> {
        return sessionDao.loadAll()
    }


    /**
     * Never returns null. With an empty table it returns a new, unsaved SipSession(-1). Otherwise
     * it returns the first session whose id, as text, equals the user's ID, so id 42L matches
     * "42". If none match, it falls back to the last loaded row. Both the session list and the
     * user are logged at warning level on every call.
     */
    fun getCurrentSession(): SipSession {
        val sessions = getAllSessions()
        LogUtils.w(sessions)
        val userSession = userSessionManager.getCurrentUser()
        LogUtils.w(userSession)
        if (sessions.isEmpty()) {
            return SipSession(-1)
        }

        for (session in sessions) {
            // The match is by string, so a user ID written as "042" or with spaces does not equal
            // 42L's "42", and the fallback below is taken.
            if (session.id.toString() == userSession.ID) {
                return session
            }
        }
        // 返回最后一条
        return sessions[sessions.size - 1]
    }

    fun loadSession(key: Long): SipSession? {
        return sessionDao.load(key)
    }

    /**
     * Returns null only when getCurrentSession gave back the -1 marker, that is when the table is
     * empty. With any stored row, a profile is returned even if no session matched the user.
     */
    fun getCurrentProfile(): SipProfile? {
        val currentSession = getCurrentSession()
        if (currentSession.id!= -1L) {
            return toProfile(currentSession)
        }
        return null
    }

    /**
     * Returns null when no row has this key, or when the stored row itself carries id -1.
     */
    fun getProfile(id: Long): SipProfile? {
        val sipSession = loadSession(id)
        if (sipSession!= null && sipSession.id!= -1L) {
            return toProfile(sipSession)
        }
        return null
    }

    /**
     * insertOrReplace overwrites a row with the same key, so saving twice under one id leaves a
     * single row.
     */
    fun saveSession(sipSession: SipSession) {
        sessionDao.insertOrReplace(sipSession)
    }

    /**
     * Builds a new SipProfile field by field and leaves the entity unchanged. A field added to
     * SipSession is not carried over unless a matching line is added here.
     */
    fun toProfile(sipSession: SipSession): SipProfile {
        val profile = SipProfile()
        profile.id = sipSession.id
        profile.display_name = sipSession.display_name
        profile.wizard = sipSession.wizard
        profile.transport = sipSession.transport
        profile.default_uri_scheme = sipSession.default_uri_scheme
        profile.active = sipSession.active
        profile.priority = sipSession.priority
        profile.acc_id = sipSession.acc_id
        profile.reg_uri = sipSession.reg_uri
        profile.mwi_enabled = sipSession.mwi_enabled
        profile.publish_enabled = sipSession.publish_enabled
        profile.reg_timeout = sipSession.reg_timeout
        profile.ka_interval = sipSession.ka_interval
        profile.pidf_tuple_id = sipSession.pidf_tuple_id
        profile.force_contact = sipSession.force_contact
        profile.allow_contact_rewrite = sipSession.allow_contact_rewrite
        profile.contact_rewrite_method = sipSession.contact_rewrite_method
        profile.allow_via_rewrite = sipSession.allow_via_rewrite
        profile.allow_sdp_nat_rewrite = sipSession.allow_sdp_nat_rewrite
        profile.realm = sipSession.realm
        profile.username = sipSession.username
        profile.scheme = sipSession.scheme
        profile.datatype = sipSession.datatype
        profile.data = sipSession.data
        profile.initial_auth = sipSession.initial_auth
        profile.auth_algo = sipSession.auth_algo
        profile.ipv6_media_use = sipSession.ipv6_media_use
        profile.rtp_public_addr = sipSession.rtp_public_addr
        profile.rtp_bound_addr = sipSession.rtp_bound_addr
        profile.rtp_enable_qos = sipSession.rtp_enable_qos
        profile.rtp_qos_dscp = sipSession.rtp_qos_dscp
        profile.use_srtp = sipSession.use_srtp
        profile.use_zrtp = sipSession.use_zrtp
        profile.rtp_port = sipSession.rtp_port
        profile.vid_in_auto_show = sipSession.vid_in_auto_show
        profile.vid_out_auto_transmit = sipSession.vid_out_auto_transmit
        profile.reg_use_proxy = sipSession.reg_use_proxy
        profile.sip_stun_use = sipSession.sip_stun_use
        profile.media_stun_use = sipSession.media_stun_use
        profile.ice_cfg_use = sipSession.ice_cfg_use
        profile.ice_cfg_enable = sipSession.ice_cfg_enable
        profile.turn_cfg_use = sipSession.turn_cfg_use
        profile.turn_cfg_enable = sipSession.turn_cfg_enable
        profile.turn_cfg_server = sipSession.turn_cfg_server
        profile.turn_cfg_user = sipSession.turn_cfg_user
        profile.turn_cfg_password = sipSession.turn_cfg_password
        profile.sip_stack = sipSession.sip_stack
        profile.reg_delay_before_refresh = sipSession.reg_delay_before_refresh
        profile.use_rfc5626 = sipSession.use_rfc5626
        profile.rfc5626_instance_id = sipSession.rfc5626_instance_id
        profile.rfc5626_reg_id = sipSession.rfc5626_reg_id
        profile.try_clean_registers = sipSession.try_clean_registers
        profile.vm_nbr = sipSession.vm_nbr
        profile.android_group = sipSession.android_group
        profile.wizard_data = sipSession.wizard_data
        profile.proxies = sipSession.proxies
        return profile
    }

}
