/*
 * Inherits the config and current-country observables from CountryObservableSource without adding
 * members.
 */
package app.ui.view

interface CountryListView : CountryObservableSource
