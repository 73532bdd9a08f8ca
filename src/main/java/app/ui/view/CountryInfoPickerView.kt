/*
 * Another marker over CountryObservableSource; implementers get both default observables
 * unchanged.
 */
package app.ui.view

interface CountryInfoPickerView : CountryObservableSource
