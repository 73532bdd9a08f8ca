/*
 * Keeps a per-version push topic in step with the installed build and records that version, so the
 * topic work runs once per upgrade. On init, after the base setup, it compares the package
 * versionCode with the version last stored in UserSettingsPrefs, and does nothing unless the
 * current one is higher. Topic names join the ApiClient prefix, an underscore and a version
 * number. When an earlier version was stored, the call on the old topic runs first and its
 * callback chains into subscribeVersionTopic for the new one; otherwise only the new topic call is
 * made.
 */
package app.country

import app.message.UserSettingsPrefs
import app.repository2.ApiClient
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import tel.pingme.init.PingMeApplication

class AppInitializer: BaseInitializer() {

    /**
     * Runs as the completion callback of the old-topic call. If o() on that task is false, the new
     * topic is not touched and the stored version stays old, so the whole step runs again on the
     * next init.
     */
    private fun subscribeVersionTopic(token: String, currentVersion: Int, task: Task<Void>) {
        if (task.o()) {
            FirebaseMessaging.getInstance()
                .k(token + "_" + currentVersion)
                .addOnCompleteListener {
                    onVersionTopicSubscribed(currentVersion, it)
                }
        }
    }

    /**
     * The version is stored only when this task passes the check, like the first-subscription path.
     */
    private fun onVersionTopicSubscribed(currentVersion: Int, task: Task<Void>) {
        if (task.o()) {
            UserSettingsPrefs.instance.setFireBasePushCurrentTag(currentVersion)
        }
    }

    /**
     * Reached only from the branch where no version above zero was stored.
     */
    private fun onFirstTopicSubscribed(currentVersion: Int, task: Task<Void>) {
        if (task.o()) {
            UserSettingsPrefs.instance.setFireBasePushCurrentTag(currentVersion)
        }
    }

    override fun init(application: PingMeApplication) {
        super.init(application)
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        val currentVersion = packageInfo.versionCode
        // Example: stored 0 and versionCode 12 takes the else branch with prefix_12; stored 11 and
        // 12 handles prefix_11, then prefix_12; stored 12 and 12 does nothing.
        val lastVersion = UserSettingsPrefs.instance.getFireBasePushCurrentTag()


        if (currentVersion > lastVersion) {
            val token = ApiClient.getTopicPrefix()
            if (lastVersion > 0) {

                // unsubscribe last version
                FirebaseMessaging.getInstance()
                    .l(token + "_" + lastVersion)
                    .addOnCompleteListener {
                        subscribeVersionTopic(token, currentVersion, it)
                    }
            } else {
                // add current version
                FirebaseMessaging.getInstance()
                    .k(token + "_" + currentVersion)
                    .addOnCompleteListener {
                        onFirstTopicSubscribed(currentVersion, it)
                    }
            }
        }
    }
}
