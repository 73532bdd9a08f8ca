/*
 * Country-info source that adds nothing to CountryObservableSource.
 */
package contract

import app.ui.view.CountryObservableSource

interface CountryInfoSource : CountryObservableSource
