/*
 * Call-rate source that adds nothing to CountryObservableSource.
 */
package contract

import app.ui.view.CountryObservableSource

interface CallRateSource : CountryObservableSource
