/*
 * Instances come only from create(), which instantiates the class named by
 * PushConfig.getPushClassName() by reflection and casts it to Client; init, setMessageListener and
 * getToken are forwarded unchanged to that client.
 */
package tel.pingme

import android.content.Context
import push.PushConfig

class PushSdkDelegate private constructor(private val client: Client) {

    interface Client {
        fun init(context: Context)
        fun setMessageListener(listener: (String) -> Unit)
        fun getToken(context: Context): String
    }

    fun init(context: Context) = client.init(context)

    fun setMessageListener(listener: (String) -> Unit) = client.setMessageListener(listener)

    fun getToken(context: Context): String = client.getToken(context)

    companion object {
        fun create(config: PushConfig): PushSdkDelegate =
            PushSdkDelegate(Class.forName(config.getPushClassName()).newInstance() as Client)
    }
}
