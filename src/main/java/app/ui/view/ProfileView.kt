/*
 * Callback contract for a screen that displays a loaded profile.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.ProfileVO

interface ProfileView : LoadingView {
    fun showProfile(vo: ProfileVO)
}
