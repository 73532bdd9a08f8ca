package tel.pingme.been

/**
 * 注销账号VO
 */
class LogoutVO
