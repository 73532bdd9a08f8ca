/*
 * Inherits CountryObservableSource's config and current-country observables and adds nothing of
 * its own.
 */
package app.ui.view

interface CountryPickerView : CountryObservableSource
