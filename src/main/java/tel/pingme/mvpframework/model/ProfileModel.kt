/*
 * Hands profile work to shared app services. The feedback Intent stream comes from a new
 * AccountRepository2 on each call. The profile update forwards all ten fields unchanged, in the
 * same order, to the app domain's updateProfile.
 */
package tel.pingme.mvpframework.model

import android.content.Intent
import app.repository.AccountRepository2
import io.reactivex.Observable
import tel.pingme.been.ProfileVO
import tel.pingme.init.PingMeApplication

class ProfileModel {

    fun createFeedbackIntent(): Observable<Intent> = AccountRepository2().getIntent()

    fun updateProfile(
        firstName: String, lastName: String, address: String, city: String, province: String,
        country: String, regionCode: String, postalCode: String, feature: String, userCase: String
    ): Observable<ProfileVO> = PingMeApplication.mApp.domain.updateProfile(
        firstName, lastName, address, city, province, country, regionCode, postalCode, feature, userCase
    )
}
