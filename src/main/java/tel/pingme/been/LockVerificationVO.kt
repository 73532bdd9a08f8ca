package tel.pingme.been

import androidx.annotation.Keep

/**
 * Description: 锁号
 */
@Keep
data class LockVerificationVO(
    var number: LockNumber = LockNumber()
)
