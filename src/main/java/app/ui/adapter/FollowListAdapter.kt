/*
 * Shows paged follow-list entries, each with a name, a preset count, an avatar and a follow
 * button. The Paging library supplies the items, and DiffCallback matches them by userId. Row taps
 * and follow taps are sent to the two callbacks. After a follow action, the caller is expected to
 * report the result through updateFollowed, which changes the loaded item in place and redraws
 * that row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.helpers.formatCountString
import app.ui.binding.CardBinding2
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.extension.styleButton
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo

class FollowListAdapter(
    var selfUserId: String,
    private val onItemClickListener: (UserFollowDataInfo) -> Unit,
    private val followClickListener: (UserFollowDataInfo, Int) -> Unit
) : PagingDataAdapter<UserFollowDataInfo, FollowListAdapter.FollowViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val binding = CardBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return FollowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FollowViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun updateFollowed(position: Int, isFollowed: Boolean) {
        // The index refers to the current snapshot, and a placeholder gives null and is skipped,
        // but the row is still redrawn.
        snapshot()[position]?.let { followInfo -> followInfo.followed = isFollowed }
        notifyItemChanged(position)
    }

    fun bindItem(holder: FollowViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * Rows count as the same entry when their userId matches, and they are rebound only when
     * equals reports a difference.
     */
    object DiffCallback : DiffUtil.ItemCallback<UserFollowDataInfo>() {
        override fun areItemsTheSame(
            oldItem: UserFollowDataInfo,
            newItem: UserFollowDataInfo
        ): Boolean =
            oldItem.userId == newItem.userId

        override fun areContentsTheSame(oldItem: UserFollowDataInfo, newItem: UserFollowDataInfo): Boolean =
            oldItem == newItem
    }

    inner class FollowViewHolder(private val binding: CardBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UserFollowDataInfo) {
            binding.titleText.text = item.fullName
            // formatCountString formats the preset count for display in the subtitle.
            binding.subtitleText.text = formatCountString(item.presetCount, binding.root.context)

            Glide.with(binding.root.context)
                .load(item.profileImageUrl)
                .circleCrop()
                .placeholder(R.drawable.ic_profile_avatar_placeholder)
                .into(binding.iconView)

            // Each listener captures the item from this bind, so a recycled row always reports its
            // newest item.
            itemView.setOnClickListener { onItemClickListener(item) }
            // The follow button is hidden on the user's own entry.
            binding.actionButton.setVisibleOrGone(selfUserId != item.userId, false)
            // The position is read when the click happens rather than at bind time, so it stays
            // correct if rows have shifted since the last bind.
            binding.actionButton.setOnClickListener { followClickListener(item, bindingAdapterPosition) }
            // The button's style follows the followed flag, which updateFollowed can change
            // between binds.
            binding.actionButton.styleButton(item.followed, binding.root.context)
        }
    }

}
