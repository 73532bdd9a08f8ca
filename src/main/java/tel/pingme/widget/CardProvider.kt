package tel.pingme.widget

import androidx.cardview.widget.CardView

interface CardProvider {
    /**
     * Implementations may return null for a position.
     */
    fun getCardView(position: Int): CardView?

    val count: Int
    val cardRadius: Float
}
