/*
 * Renders a list of tag entries as rows of row_tags, reading the caller's list object directly, so
 * the caller must notify the adapter after changing it. Position 0 is treated as the "All" entry:
 * it shows fixed text and gets a brown outline when its isSelected flag is true, while other rows
 * show tagName. A tap on a row hands that row's entry to one of two callbacks chosen by its
 * position.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.R
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.util.interfaces.AsyncResult
import kotlinx.android.synthetic.main.row_tags.view.*

class TagsAdapter(
    private val activity: Activity,
    private val tagsAdapterList: ArrayList<TagsResponse>,
    private val asyncResultAll: AsyncResult<TagsResponse>,
    private val asyncResultTag: AsyncResult<TagsResponse>
) : RecyclerView.Adapter<TagsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_tags, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A rebound or recycled row starts from the layout's unselected outline
        holder.itemView.rl_main.background = ContextCompat.getDrawable(activity, R.drawable.round_outline)
        // The first entry is the "All" tag
        if(position == 0){
            holder.itemView.tv_tag.text = "All"
            // isSelected is asserted non-null here, so the first entry must always carry a value.
            if (tagsAdapterList[position].isSelected!!) {
                holder.itemView.rl_main.background = ContextCompat.getDrawable(activity, R.drawable.round_outline_brown);
            }
        }else {
            // A null tagName leaves tv_tag with whatever text the view held before.
            if (tagsAdapterList[position].tagName != null) {
                holder.itemView.tv_tag.text = tagsAdapterList[position].tagName
            }
        }

        holder.itemView.setOnClickListener {
            // Index 0 reports to asyncResultAll, every other index to asyncResultTag.
            if(position == 0){
                asyncResultAll.success(tagsAdapterList[position])
            }else {
                asyncResultTag.success(tagsAdapterList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return tagsAdapterList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
