/*
 * Drives the profile screen. It builds a feedback intent from ProfileModel and opens it in a
 * system chooser, and it sends edited profile fields to the model, showing the returned profile on
 * success. Each call goes through the activity's subscribeSimple under its own key, with errors
 * either logged or passed to the view.
 */
package tel.pingme.mvpframework.presenter

import android.content.Intent
import io.reactivex.functions.Consumer
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.ProfileModel
import tel.pingme.utils.ResourceUtils
import app.ui.view.ProfileView

class UserProfilePresenter(activity: BaseActivity) : BasePresenter<ProfileView>(activity) {

    private val profileModel = ProfileModel()

    fun sendFeedback() {
        // No view is used here, so unlike updateProfile there is no attachment check, and failures
        // are only logged.
        getActivity().subscribeSimple(
            key = "feedback",
            observable = profileModel.createFeedbackIntent(),
            onNext = { intent ->
                getActivity().startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.feedback_chooser_title)))
            },
            onError = { error ->
                Logger.e(error)
            }
        )
    }

    /**
     * The ten fields are passed on by position, so this parameter order must match
     * ProfileModel.updateProfile.
     */
    fun updateProfile(
        firstName: String,
        lastName: String,
        address: String,
        city: String,
        province: String,
        country: String,
        regionCode: String,
        postalCode: String,
        feature: String,
        userCase: String
    ) {
        if (!isViewAttached) {
            return
        }

        // Both callbacks call hideLoading, so the indicator clears whichever way the request ends.
        getView()?.showLoadingOnHide()
        getActivity().subscribeSimple(
            key = "updateProfile",
            observable = profileModel.updateProfile(
                firstName,
                lastName,
                address,
                city,
                province,
                country,
                regionCode,
                postalCode,
                feature,
                userCase
            ),
            onNext = Consumer { vo ->
                getView()?.hideLoading()
                getView()?.showProfile(vo)
            },
            onError = Consumer { throwable ->
                getView()?.hideLoading()
                getView()?.onError(throwable)
            },
            specifiedCode = *intArrayOf(100022)
        )
    }
}
