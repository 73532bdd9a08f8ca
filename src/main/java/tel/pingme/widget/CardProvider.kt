/*
 * Contract for supplying indexed card views and their shared corner radius.
 */
package tel.pingme.widget

import androidx.cardview.widget.CardView

interface CardProvider {
    fun getCardView(position: Int): CardView?

    fun getCount(): Int
    val cardRadius: Float
}
