/*
 * Shows test categories as tappable cards, each with a name, a test count, a background colour and
 * an icon. Lists arrive through ListAdapter's submitList. CategoryDiffCallback decides which rows
 * need rebinding, and CategoryViewHolder.bind fills each row and passes taps to onCategoryClick.
 */
package com.evromex.evromex.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evromex.evromex.R
import com.evromex.evromex.models.TestCategory

class CategoryAdapter(
    private val onCategoryClick: (TestCategory) -> Unit
) : ListAdapter<TestCategory, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach the adapter's onCategoryClick; views are looked up once per
     * holder, not on every bind.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.card_category)
        private val iconImageView: ImageView = itemView.findViewById(R.id.iv_category_icon)
        private val nameTextView: TextView = itemView.findViewById(R.id.tv_category_name)
        private val countTextView: TextView = itemView.findViewById(R.id.tv_test_count)

        fun bind(category: TestCategory) {
            nameTextView.text = category.name
            countTextView.text = category.getFormattedTestCount()

            // Set category background color
            try {
                // parseColor throws on a string it cannot read, such as an empty or misspelled
                // colour, so the catch falls back to a fixed colour rather than crashing the list.
                cardView.setCardBackgroundColor(Color.parseColor(category.color))
            } catch (e: Exception) {
                cardView.setCardBackgroundColor(Color.parseColor("#2D5A5A"))
            }

            // Set icon based on category
            val iconRes = when (category.icon.lowercase()) {
                "blood" -> R.drawable.ic_blood_test
                "hormone" -> R.drawable.ic_hormone
                "diabetes" -> R.drawable.ic_diabetes
                "heart" -> R.drawable.ic_heart
                "liver" -> R.drawable.ic_liver
                "kidney" -> R.drawable.ic_kidney
                "thyroid" -> R.drawable.ic_thyroid
                "vitamin" -> R.drawable.ic_vitamin
                "infection" -> R.drawable.ic_infection
                "cancer" -> R.drawable.ic_cancer
                "allergy" -> R.drawable.ic_allergy
                "immunity" -> R.drawable.ic_immunity
                else -> R.drawable.ic_test_tube
            }
            // The key is lowercased before matching, so "Heart" and "HEART" both give the heart
            // icon; any unlisted key, including an empty one, gets the test-tube icon.
            iconImageView.setImageResource(iconRes)

            // Replaced on every bind, so a recycled card reports the category it now shows.
            cardView.setOnClickListener {
                onCategoryClick(category)
            }
        }
    }

    private class CategoryDiffCallback : DiffUtil.ItemCallback<TestCategory>() {
        override fun areItemsTheSame(oldItem: TestCategory, newItem: TestCategory): Boolean {
            // Matching by id lets a renamed or recoloured category be rebound in place instead of
            // removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: TestCategory, newItem: TestCategory): Boolean {
            return oldItem == newItem
        }
    }
}
