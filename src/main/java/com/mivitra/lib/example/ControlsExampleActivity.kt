package com.mivitra.lib.example

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.gojomalaysia.driver.R
import com.mivitra.lib.ui.CustomLayoutManager
import com.mivitra.lib.ui.ImageView
import com.mivitra.lib.ui.ViewPager
import com.mivitra.lib.ui.payment.MonthYearEditText
import com.ralvalix.driver.ui.BaseActivity

/**
 * Example of the controls library as an app uses it: one screen with the text widgets and their
 * drawables, the image view, the card-expiry and postal-code fields, a pager of a list and a text,
 * a list on the custom layout manager, all in the non-intercepting scroll view, and a bottom sheet.
 */
class ControlsExampleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.controls_example_act)
        findViewById<ImageView>(R.id.exampleImage).setImageResource(R.drawable.ic_wallet)
        val expiry = findViewById<MonthYearEditText>(R.id.exampleExpiry)
        val status = findViewById<TextView>(R.id.exampleStatus)
        expiry.setFullTextListener { status.text = getString(if (expiry.isValid) R.string.example_expiry_valid else R.string.example_expiry_invalid) }
        val pager = findViewById<ViewPager>(R.id.examplePager)
        pager.wrapContent = true
        // The pages arrive once the screen has been laid out, as a screen's loaded pages do.
        pager.post {
            pager.adapter = object : PagerAdapter() {
                override fun getCount() = 2
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val page: View = if (position == 0) {
                        ListView(this@ControlsExampleActivity).apply {
                            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("Sedan", "Van", "Bike"))
                        }
                    } else {
                        TextView(this@ControlsExampleActivity).apply { setText(R.string.example_page) }
                    }
                    container.addView(page)
                    return page
                }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        findViewById<RecyclerView>(R.id.exampleList).apply {
            layoutManager = CustomLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = getString(R.string.example_row, position + 1)
                }
            }
        }
    }
}
