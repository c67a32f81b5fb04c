/*
 * Shows a list of comments in a RecyclerView and handles likes. Each row is inflated from
 * item_comment and filled by the holder's setCommentInfo. Clicking the heart flips the item's like
 * flag and count in place, redraws the row, and then passes only the comment id to the listener.
 */
package com.welbedex.moyproffsoyuz

import com.welbedex.moyproffsoyuz.Helpers.Constants

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welbedex.moyproffsoyuz.API.CommentResponse
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Items are changed in place on like clicks, so the caller's list sees the new like state and
 * count.
 */
class CommentsAdapter(private val mComments: List<CommentResponse.Data>, private val mListener: CommentsClickListener) : RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder>() {

    interface CommentsClickListener {
        fun onLikeBtnClicked(commentId: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommentsAdapter.CommentsViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_comment, viewGroup, false)
        return CommentsViewHolder(v)
    }

    override fun getItemCount(): Int = mComments.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(viewHolder: CommentsAdapter.CommentsViewHolder, position: Int) {
        val comment = mComments.get(viewHolder.adapterPosition)
        viewHolder.setCommentInfo(comment)
        //set listeners
        val clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // Toggle the like state and update the counter shown for this comment
                if (mComments.get(viewHolder.adapterPosition).isLiked == 1){
                    viewHolder.itemView.findViewById<ImageView>(R.id.favoriteImg).setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_favorite_gray))
                    // Both the shown text and the stored value are parsed from comment.countLike
                    // before it is reassigned, so a count of "5" shows and stores "4". A
                    // non-numeric count makes parseInt throw NumberFormatException.
                    viewHolder.itemView.findViewById<TextView>(R.id.countOfLikesTv).text = (Integer.parseInt(comment.countLike) - 1).toString()
                    mComments.get(viewHolder.adapterPosition).countLike = (Integer.parseInt(comment.countLike) - 1).toString()
                    mComments.get(viewHolder.adapterPosition).isLiked = 0
                } else {
                    viewHolder.itemView.findViewById<ImageView>(R.id.favoriteImg).setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_favorite_blue))
                    viewHolder.itemView.findViewById<TextView>(R.id.countOfLikesTv).text = (Integer.parseInt(comment.countLike) + 1).toString()
                    mComments.get(viewHolder.adapterPosition).countLike = (Integer.parseInt(comment.countLike) + 1).toString()
                    mComments.get(viewHolder.adapterPosition).isLiked = 1
                }
                // Runs after the local change, so the row already shows the new state when the
                // listener is called.
                mListener.onLikeBtnClicked(mComments.get(viewHolder.adapterPosition).id)
            }
        }
        // Only the heart icon is clickable, and each bind replaces the previous listener.
        viewHolder.itemView.findViewById<ImageView>(R.id.favoriteImg).setOnClickListener(clickListener)
    }

    inner class CommentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("ResourceType")
        fun setCommentInfo(comment: CommentResponse.Data){
            // Both branches set visibility, so a rebound holder never keeps the overlay state of
            // an earlier bind.
            if (comment.id == -1) itemView.findViewById<FrameLayout>(R.id.overlayMessageView).visibility = View.VISIBLE else itemView.findViewById<FrameLayout>(R.id.overlayMessageView).visibility = View.GONE
            val userFullName: String = comment.userName + " " + comment.userSurname
            itemView.findViewById<TextView>(R.id.userNameTv).text = userFullName
            itemView.findViewById<TextView>(R.id.messageTv).text = comment.message
            itemView.findViewById<TextView>(R.id.dateTv).text = comment.dateOfCreation
            // isLiked 1 gives the blue heart and any other value gives gray, matching the check in
            // the click listener.
            if (comment.isLiked == 1){
                itemView.findViewById<ImageView>(R.id.favoriteImg).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_blue))
            } else {
                itemView.findViewById<ImageView>(R.id.favoriteImg).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_gray))
            }
            itemView.findViewById<TextView>(R.id.countOfLikesTv).text = comment.countLike
            // userPhoto is appended to SERVER_URL as a path. The same default image shows while
            // loading and when loading fails.
            Picasso.get()
                .load("${Constants.SERVER_URL}${comment.userPhoto}")
                .placeholder(R.drawable.default_member_in_search)
                .error(R.drawable.default_member_in_search)
                .into(itemView.findViewById<CircleImageView>(R.id.circleImageView))
        }
    }
}
