package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.norsalix.art.model.Card

/**
 * Row of shortcut cards above the library tabs. Each card leads somewhere by its type: "4" to a
 * library category, "2" and "11" to a theme of a module, "12" to a search for a tag, and any other
 * type to the app or item the card advertises.
 */
class CardNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface CardNavListener {
        /** A category card: id is the key of a library page. */
        fun onKeyClicked(id: String)

        /** A tag card: name is the search keyword. */
        fun onNameClicked(name: String)

        /** A theme card was laid out: its screen can be built ahead of the tap. */
        fun onThemePreload(id: String, moduleKey: String)

        /** A theme card: id is the theme, moduleKey the module holding it. */
        fun onModuleClicked(id: String, moduleKey: String)

        /** Any other card: id names the item it advertises. */
        fun onReferenceClicked(id: String)
    }

    private val cardContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    private var cardList: List<Card> = emptyList()
    private var listener: CardNavListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(cardContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Cards are shown in priority order, highest first; initCards builds their views.
     */
    fun setCardList(cards: List<Card>) {
        cardList = cards.sortedByDescending { it.priority }
    }

    fun setListener(listener: CardNavListener?) {
        this.listener = listener
    }

    /**
     * Rebuilds one view per card, and asks for the theme screens of theme cards to be prepared.
     */
    fun initCards() {
        cardContainer.removeAllViews()
        for (card in cardList) {
            cardContainer.addView(createCardView(card))
            val moduleKey = card.moduleKey
            val key = card.referenceKey
            if (isThemeCard(card) && key != null && moduleKey != null) {
                listener?.onThemePreload(key, moduleKey)
            }
        }
    }

    private fun isThemeCard(card: Card) = card.type == "2" || card.type == "11"

    private fun onCardClicked(card: Card) {
        val listener = listener ?: return
        val key = card.referenceKey ?: ""
        when {
            card.type == "4" -> listener.onKeyClicked(key)
            isThemeCard(card) -> listener.onModuleClicked(key, card.moduleKey ?: "")
            card.type == "12" -> listener.onNameClicked(card.referenceName ?: card.name ?: "")
            else -> listener.onReferenceClicked(card.referenceKey ?: card.id ?: "")
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun createCardView(card: Card): View {
        val item = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(6f), dp(4f), dp(6f), dp(4f))
            setOnClickListener { onCardClicked(card) }
        }
        val image = AppCompatImageView(context).apply {
            // A plain box until (or unless) the card image loads.
            setBackgroundColor(0xFFE0E0E0.toInt())
        }
        item.addView(image, LinearLayout.LayoutParams(dp(56f), dp(56f)))
        val imageUrl = card.card
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(this).load(imageUrl).into(image)
        }
        val title = AppCompatTextView(context).apply {
            text = card.name ?: ""
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
        }
        item.addView(title, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return item
    }
}
