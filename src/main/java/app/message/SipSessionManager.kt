/*
 * Stores SipAccount rows through SipSessionDao and chooses the active one for the signed-in user
 * by comparing each row id with the session id saved on that user. The chosen account, or any
 * account loaded by id, is turned into a SipProfile by copying its fields. An account with id -1
 * marks "no session"; the profile getters return null for it instead of a profile.
 */
package app.message

import app.model.SipAccount
import com.blankj.utilcode.util.o_2
import tel.pingme.been.SipProfile
import tel.pingme.greendao.SipSessionDao

class SipSessionManager(
    private val dao: SipSessionDao,
    private val userDaoManager: UserSessionStore
) {

    fun clearSipSessions() {
        dao.deleteAll()
    }

    /**
     * Reads every row from the database on each access; nothing is cached between calls.
     */
    val allSipSessions: List<SipAccount>
        get() = dao.loadAll()

    /**
     * With no rows it returns a new SipAccount(-1L) marker. Otherwise the row whose id matches the
     * user's session id wins, and with no match the last loaded row is used. Example: rows 3 and 7
     * with user value "9" return row 7.
     */
    val currentSipSession: SipAccount
        get() {
            val sipSessions = allSipSessions
            o_2.w(sipSessions)

            val currentUser = userDaoManager.loadCurrentUser()
            o_2.w(currentUser)

            if (sipSessions.isEmpty()) {
                return SipAccount(-1L)
            } else {
                for (sipSession in sipSessions) {
                    // Ids are compared as text, so the user's stored session id must be the
                    // decimal form of the row id.
                    if (sipSession.id.toString() == currentUser.getSipSessionId()) {
                        return sipSession
                    }
                }
            }
            return sipSessions[sipSessions.size - 1]
        }

    /**
     * Null only when no SIP session rows exist; any stored row yields a profile.
     */
    val currentSipProfile: SipProfile?
        get() {
            val sipSession = currentSipSession
            if (sipSession.id == -1L) {
                return null
            }
            return toSipProfile(sipSession)
        }

    fun saveSipSession(sipSession: SipAccount) {
        // A row with the same key is replaced rather than duplicated.
        dao.insertOrReplace(sipSession)
    }

    /**
     * Copies each field one by one; a field added to SipAccount and not copied here keeps
     * SipProfile's default value.
     */
    fun toSipProfile(sipSession: SipAccount): SipProfile {
        val sipProfile = SipProfile()
        sipProfile.id = sipSession.id
        sipProfile.display_name = sipSession.display_name
        sipProfile.acc_id = sipSession.acc_id
        sipProfile.allow_contact_rewrite = sipSession.allow_contact_rewrite
        sipProfile.allow_sdp_nat_rewrite = sipSession.allow_sdp_nat_rewrite
        sipProfile.allow_via_rewrite = sipSession.allow_via_rewrite
        sipProfile.reg_use_proxy = sipSession.reg_use_proxy
        sipProfile.android_group = sipSession.android_group
        sipProfile.contact_rewrite_method = sipSession.contact_rewrite_method
        sipProfile.try_clean_registers = sipSession.try_clean_registers
        sipProfile.default_uri_scheme = sipSession.default_uri_scheme
        sipProfile.rfc5626_instance_id = sipSession.rfc5626_instance_id
        sipProfile.rfc5626_reg_id = sipSession.rfc5626_reg_id
        sipProfile.force_contact = sipSession.force_contact
        sipProfile.ka_interval = sipSession.ka_interval
        sipProfile.publish_enabled = sipSession.publish_enabled
        sipProfile.pidf_tuple_id = sipSession.pidf_tuple_id
        sipProfile.priority = sipSession.priority
        sipProfile.proxies = sipSession.proxies
        sipProfile.realm = sipSession.realm
        sipProfile.data = sipSession.data
        sipProfile.scheme = sipSession.scheme
        sipProfile.transport = sipSession.transport
        sipProfile.username = sipSession.username
        sipProfile.datatype = sipSession.datatype
        sipProfile.reg_timeout = sipSession.reg_timeout
        sipProfile.reg_uri = sipSession.reg_uri
        sipProfile.wizard = sipSession.wizard
        sipProfile.active = sipSession.active
        sipProfile.use_srtp = sipSession.use_srtp
        sipProfile.use_zrtp = sipSession.use_zrtp
        sipProfile.vid_in_auto_show = sipSession.vid_in_auto_show
        sipProfile.vid_out_auto_transmit = sipSession.vid_out_auto_transmit
        sipProfile.reg_delay_before_refresh = sipSession.reg_delay_before_refresh
        sipProfile.use_rfc5626 = sipSession.use_rfc5626
        sipProfile.rtp_port = sipSession.rtp_port
        sipProfile.initial_auth = sipSession.initial_auth
        sipProfile.auth_algo = sipSession.auth_algo
        sipProfile.vm_nbr = sipSession.vm_nbr
        sipProfile.sip_stack = sipSession.sip_stack
        sipProfile.rtp_enable_qos = sipSession.rtp_enable_qos
        sipProfile.rtp_qos_dscp = sipSession.rtp_qos_dscp
        sipProfile.mwi_enabled = sipSession.mwi_enabled
        sipProfile.sip_stun_use = sipSession.sip_stun_use
        sipProfile.media_stun_use = sipSession.media_stun_use
        sipProfile.ice_cfg_use = sipSession.ice_cfg_use
        sipProfile.ice_cfg_enable = sipSession.ice_cfg_enable
        sipProfile.turn_cfg_use = sipSession.turn_cfg_use
        sipProfile.turn_cfg_enable = sipSession.turn_cfg_enable
        sipProfile.turn_cfg_server = sipSession.turn_cfg_server
        sipProfile.turn_cfg_user = sipSession.turn_cfg_user
        sipProfile.turn_cfg_password = sipSession.turn_cfg_password
        sipProfile.ipv6_media_use = sipSession.ipv6_media_use
        sipProfile.rtp_public_addr = sipSession.rtp_public_addr
        sipProfile.rtp_bound_addr = sipSession.rtp_bound_addr
        sipProfile.wizard_data = sipSession.wizard_data
        return sipProfile
    }

    /**
     * Returns null when no row has this id.
     */
    fun getSipSessionById(id: Long): SipAccount? {
        return dao.load(id)
    }

    /**
     * Returns null both when the row is missing and when its id is the -1 marker.
     */
    fun getSipProfileById(id: Long): SipProfile? {
        val sipSession = getSipSessionById(id)
        if (sipSession != null && sipSession.id != -1L) {
            return toSipProfile(sipSession)
        }
        return null
    }
}
