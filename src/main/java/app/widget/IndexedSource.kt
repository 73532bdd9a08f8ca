/*
 * Wheel-picker adapter type that adds nothing to WheelAdapter.
 */
package app.widget

import com.contrarywind.adapter.WheelAdapter

interface IndexedSource<T> : WheelAdapter<T>
