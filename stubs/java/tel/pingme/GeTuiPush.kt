/* Stand-in for the GeTui push SDK glue: no GeTui service here, so no token and no messages arrive. */
package tel.pingme

import android.content.Context

class GeTuiPush : PushSdkDelegate.Client {
    override fun init(context: Context) {}

    override fun setMessageListener(listener: (String) -> Unit) {}

    override fun getToken(context: Context): String = ""
}
