/*
 * Adds no members, so it is SmsListView under another name.
 */
package app.ui.view

interface SmsListBaseView: SmsListView
