/*
 * Shows tests as tappable cards with name, description, price, sample type and duration. A card
 * adds a struck-through original price and an "N% OFF" badge when the test has a discount, and a
 * popular badge when isPopular is set. Lists arrive through ListAdapter's submitList.
 * TestDiffCallback matches rows by id and rebinds those whose item is no longer equal, and
 * TestViewHolder.bind fills each card and passes taps to onTestClick.
 */
package com.evromex.evromex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evromex.evromex.R
import com.evromex.evromex.models.Test

class PopularTestAdapter(
    private val onTestClick: (Test) -> Unit
) : ListAdapter<Test, PopularTestAdapter.TestViewHolder>(TestDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_popular_test, parent, false)
        return TestViewHolder(view)
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach the adapter's onTestClick; views are looked up once per
     * holder.
     */
    inner class TestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.card_test)
        private val nameTextView: TextView = itemView.findViewById(R.id.tv_test_name)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.tv_test_description)
        private val priceTextView: TextView = itemView.findViewById(R.id.tv_test_price)
        private val originalPriceTextView: TextView = itemView.findViewById(R.id.tv_original_price)
        private val sampleTypeTextView: TextView = itemView.findViewById(R.id.tv_sample_type)
        private val durationTextView: TextView = itemView.findViewById(R.id.tv_duration)
        private val popularBadge: TextView = itemView.findViewById(R.id.tv_popular_badge)
        private val discountBadge: TextView = itemView.findViewById(R.id.tv_discount_badge)

        fun bind(test: Test) {
            nameTextView.text = test.name
            descriptionTextView.text = test.description
            priceTextView.text = test.formattedPrice
            sampleTypeTextView.text = test.sampleType
            durationTextView.text = test.duration

            // Show/hide discount information
            if (test.hasDiscount) {
                originalPriceTextView.visibility = View.VISIBLE
                discountBadge.visibility = View.VISIBLE
                originalPriceTextView.text = test.formattedOriginalPrice
                // The percentage is printed unchanged, so a discountPercentage of 15 gives "15%
                // OFF".
                discountBadge.text = "${test.discountPercentage}% OFF"
                // Strike-through is combined with the existing flags using or rather than
                // overwriting them.
                originalPriceTextView.paintFlags = originalPriceTextView.paintFlags or 
                    android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                originalPriceTextView.visibility = View.GONE
                discountBadge.visibility = View.GONE
            }

            // Show/hide popular badge
            if (test.isPopular) {
                popularBadge.visibility = View.VISIBLE
            } else {
                popularBadge.visibility = View.GONE
            }

            // Replaced on every bind so a recycled card reports the test it now shows.
            cardView.setOnClickListener {
                onTestClick(test)
            }
        }
    }

    private class TestDiffCallback : DiffUtil.ItemCallback<Test>() {
        override fun areItemsTheSame(oldItem: Test, newItem: Test): Boolean {
            // Identity is by id alone, so a test whose price changes keeps its row and is rebound
            // rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Test, newItem: Test): Boolean {
            return oldItem == newItem
        }
    }
}
