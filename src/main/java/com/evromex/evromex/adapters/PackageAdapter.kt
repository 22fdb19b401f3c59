/*
 * Shows health packages as tappable cards with name, description, price, test count and
 * suitability. A card adds a struck-through original price and a savings line when savings are
 * positive, and a badge when the package is popular. Lists arrive through ListAdapter's
 * submitList. PackageDiffCallback matches rows by id and by equality, and PackageViewHolder.bind
 * fills each changed row and passes taps to onPackageClick.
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
import com.evromex.evromex.models.HealthPackage

class PackageAdapter(
    private val onPackageClick: (HealthPackage) -> Unit
) : ListAdapter<HealthPackage, PackageAdapter.PackageViewHolder>(PackageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package, parent, false)
        return PackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can call the adapter's onPackageClick; all nine views are looked up
     * once per holder.
     */
    inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.card_package)
        private val nameTextView: TextView = itemView.findViewById(R.id.tv_package_name)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.tv_package_description)
        private val priceTextView: TextView = itemView.findViewById(R.id.tv_package_price)
        private val originalPriceTextView: TextView = itemView.findViewById(R.id.tv_original_price)
        private val savingsTextView: TextView = itemView.findViewById(R.id.tv_savings)
        private val testCountTextView: TextView = itemView.findViewById(R.id.tv_test_count)
        private val suitabilityTextView: TextView = itemView.findViewById(R.id.tv_suitability)
        private val popularBadge: TextView = itemView.findViewById(R.id.tv_popular_badge)

        fun bind(healthPackage: HealthPackage) {
            nameTextView.text = healthPackage.name
            descriptionTextView.text = healthPackage.description
            priceTextView.text = healthPackage.getFormattedPrice()
            testCountTextView.text = healthPackage.getFormattedTestCount()
            suitabilityTextView.text = healthPackage.suitableFor.getFormattedSuitability()

            // Show/hide original price and savings
            if (healthPackage.savings > 0) {
                originalPriceTextView.visibility = View.VISIBLE
                savingsTextView.visibility = View.VISIBLE
                originalPriceTextView.text = healthPackage.getFormattedOriginalPrice()
                savingsTextView.text = healthPackage.getFormattedSavings()
                // The or adds the strike-through flag to the existing paint flags instead of
                // replacing them, so any other flags on the text view stay set.
                originalPriceTextView.paintFlags = originalPriceTextView.paintFlags or 
                    android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                originalPriceTextView.visibility = View.GONE
                savingsTextView.visibility = View.GONE
            }

            // Show/hide popular badge
            if (healthPackage.isPopular) {
                popularBadge.visibility = View.VISIBLE
            } else {
                popularBadge.visibility = View.GONE
            }

            // Set again on each bind so a recycled card reports the package it now shows.
            cardView.setOnClickListener {
                onPackageClick(healthPackage)
            }
        }
    }

    private class PackageDiffCallback : DiffUtil.ItemCallback<HealthPackage>() {
        override fun areItemsTheSame(oldItem: HealthPackage, newItem: HealthPackage): Boolean {
            // Same id means same row, so an edited package is rebound in place; areContentsTheSame
            // then decides whether that rebind happens.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: HealthPackage, newItem: HealthPackage): Boolean {
            return oldItem == newItem
        }
    }
}
