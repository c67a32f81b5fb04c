/*
 * Shows the comments of one document in a paged list that loads from the newest end backwards, and
 * lets the user post comments and like them. onCreate reads the document id and title, and
 * initView wires the toolbar, send button and adapter. It then starts a one-item request whose
 * only use is the total count, after which uploadComments fetches the last 20 and onPageReceived
 * prepends each page to mComments. mCurrentOffset marks the server index of the oldest loaded
 * comment, mTotal holds the server count, and mHasRequests keeps refresh and scroll-to-top loads
 * from overlapping. Posting inserts a local placeholder first, then reloads the loaded range on
 * success or removes the placeholder on failure.
 */
package com.welbedex.moyproffsoyuz

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.welbedex.moyproffsoyuz.API.CommentResponse
import com.welbedex.moyproffsoyuz.API.CommentsRequest
import com.welbedex.moyproffsoyuz.API.CreateCommentRequest
import com.welbedex.moyproffsoyuz.API.LikeCommentRequest
import com.welbedex.moyproffsoyuz.API.retrofitInstance
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll
import com.welbedex.moyproffsoyuz.Helpers.DB
import com.welbedex.moyproffsoyuz.Helpers.MyApplication

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_comment.*

import java.text.SimpleDateFormat
import java.util.Calendar

class CommentActivity  : AppCompatActivity(),  SwipeRefreshLayout.OnRefreshListener, CommentsAdapter.CommentsClickListener {

    /**
     * Backing list shared with CommentsAdapter. It is changed in place and the adapter is
     * notified, so the list object itself is never replaced.
     */
    private var mComments = ArrayList<CommentResponse.Data>()
    private lateinit var mCommentsAdapter: CommentsAdapter

    /**
     * Server-side comment count. It starts at 1, so the first request asks for a single item.
     */
    private var mTotal = 1
    /**
     * Offset before a scroll-to-top load, used as the count when the remaining older page is
     * shorter than 20.
     */
    private var mPreviousOffset = 0
    /**
     * Server index of the oldest loaded comment; 0 means nothing older remains to load.
     */
    private var mCurrentOffset = 0
    private var mDocId = 0
    private var mDocTitle: String? = null
    private var mHasRequests = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        val intent = intent

        // Falls back to 0 when the extra is absent.
        mDocId = intent.getIntExtra("id", 0)
        mDocTitle = intent.getStringExtra("docTitle")


        initView()
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so older pages load only while the activity is in the
        // foreground.
        commentsRecyclerView.addOnScrollListener(mScrolledTopListener)
    }

    override fun onPause() {
        super.onPause()
        commentsRecyclerView.removeOnScrollListener(mScrolledTopListener)
    }
    override fun onRefresh() {
        // Limit mTotal reaches past the end from mCurrentOffset, so the list is replaced by a
        // fresh copy of the whole loaded range.
        if (!mHasRequests) {
            uploadComments(mCurrentOffset, mTotal, isOldCommentsShouldBeRemoved = true, isShouldBeScrolledToBottom = true, isInit = false)
        }

    }

    @SuppressLint("CheckResult")
    override fun onLikeBtnClicked(commentId: Int) {
        val api = retrofitInstance
        val pref = MyApplication.getInstance().prefManager
        val passToken = pref.passToken
        // A successful response leaves the list untouched; only a failure is reported, with a
        // toast.
        api.likeComment(LikeCommentRequest(passToken, commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    Toast.makeText(this@CommentActivity, "Не удалось поставить отметку", Toast.LENGTH_SHORT).show()
                })
    }

    private fun initView() {

        toolbarTitle.text = mDocTitle
        val pref = MyApplication.getInstance().prefManager
        // Color.parseColor throws if colorPrimary is not a valid color string.
        toolbar.setBackgroundColor(Color.parseColor(pref.colorPrimary))
        homeImg.setOnClickListener { finish() }
        swipeRefreshLayout.setOnRefreshListener(this)

        val drawabble = sendMessageBtn.background as GradientDrawable
        drawabble.setColor(Color.parseColor(pref.colorPrimary))

        sendMessageBtn.setOnClickListener {
            if (queryEt.text.trim().isNotEmpty())
                sendMessage(queryEt.text.toString())
            else
                Toast.makeText(this, "Введите сообщение", Toast.LENGTH_SHORT).show()
        }

        mCommentsAdapter = CommentsAdapter(mComments, this)
        val mLayoutManager = LinearLayoutManager(this)

        commentsRecyclerView.layoutManager = mLayoutManager
        commentsRecyclerView.adapter = mCommentsAdapter

        // Offset 0 and limit 1, because this response is used only for totalCount in the isInit
        // branch.
        uploadComments(0, 1, isOldCommentsShouldBeRemoved = false,
                isShouldBeScrolledToBottom = true, isInit = true)
    }

    @SuppressLint("CheckResult")
    private fun sendMessage(message: String) {

        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formattedDate = df.format(c)

        val pref = MyApplication.getInstance().prefManager

        // The author name comes from the locally stored member record for pref.memberId, or is
        // empty if it has no members object.
        val m = ModelMembersOll().getAllInfoForOneMembers(this, pref.memberId, true, DB.mDB)
        val mem = m.membersObject
        val fio = mem?.fio ?: ""

        // Placeholder shown at once, before the server answers, stamped with the local time and
        // the author name.
        val comment = CommentResponse.Data(-1, formattedDate, message, fio, "", "", "0", "", 0)
        mComments.add(comment)
        // Kept in step with the placeholder, so the reload limit below covers the new comment.
        mTotal += 1
        mCommentsAdapter.notifyItemInserted(mComments.size - 1)

        commentsRecyclerView.scrollToPosition(mComments.size - 1)

        queryEt.text.clear()
        val api = retrofitInstance
        api.createComment(CreateCommentRequest(pref.passToken, mDocId, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // mTotal - mCurrentOffset counts the comments from the oldest loaded one to
                    // the end, the new one included; for example, a total of 46 and an offset of
                    // 25 give 21. Replace mode swaps the placeholder for the server copy.
                    uploadComments(mCurrentOffset, mTotal - mCurrentOffset,
                            isOldCommentsShouldBeRemoved = true, isShouldBeScrolledToBottom = true,
                            isInit = false)
                }, {
                    // Matched by identity, because a reload in the meantime may have moved or
                    // already dropped the placeholder.
                    val index = mComments.indexOfFirst { c -> c === comment }
                    if (index >= 0) {
                        mComments.removeAt(index)
                        mTotal -= 1
                        mCommentsAdapter.notifyItemRemoved(index)
                    }
                    Toast.makeText(this@CommentActivity, "Не удалось отправить сообщение", Toast.LENGTH_SHORT).show()
                })
    }

    @SuppressLint("CheckResult")
    private fun uploadComments(offset: Int, limit: Int,
                               isOldCommentsShouldBeRemoved: Boolean,
                               isShouldBeScrolledToBottom: Boolean,
                               isInit: Boolean) {
        // Blocks refresh and scroll loads while a request is running. onPageReceived or a failed
        // request clears it.
        mHasRequests = true
        val api = retrofitInstance
        val pref = MyApplication.getInstance().prefManager
        val passToken = pref.passToken

        api.getComments(CommentsRequest(passToken, mDocId, offset, limit))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The init response only supplies totalCount. Setting mCurrentOffset to it
                    // lets the follow-up page count down from the end.
                    if (isInit) {
                        mTotal = it.totalCount
                        mCurrentOffset = mTotal

                        // Loads the last 20. A total of 45 gives offset 25, and onPageReceived
                        // then lowers mCurrentOffset from 45 to 25; a total of 12 loads from 0 and
                        // the offset clamps to 0.
                        uploadComments(if (mTotal - 20 < 0) 0 else mTotal - 20,
                                20,
                                isOldCommentsShouldBeRemoved = false,
                                isShouldBeScrolledToBottom = true,
                                isInit = false
                        )
                    }
                    else {
                        onPageReceived(it, limit,
                                isOldCommentsShouldBeRemoved,
                                isShouldBeScrolledToBottom)
                    }
                }, {
                    // Clears the spinner and the busy flag, so later refresh and scroll loads are
                    // not blocked.
                    swipeRefreshLayout.setRefreshing(false)
                    mHasRequests = false
                    Toast.makeText(this@CommentActivity, "Не удалось загрузить комментарии", Toast.LENGTH_SHORT).show()
                })
    }

    private val mScrolledTopListener = object: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // canScrollVertically(-1) is false only at the top of the list, which is the trigger
            // for loading older comments.
            if(!(recyclerView.canScrollVertically(-1))) {
                if (!mHasRequests) {
                    if (mCurrentOffset > 0) {
                        mPreviousOffset = mCurrentOffset
                        // Steps back 20 but not below 0. An offset of 25 gives start 5 and count
                        // 20; then an offset of 5 gives start 0 and count 5, so the last page ends
                        // exactly at the first comment already loaded.
                        val start = if (mCurrentOffset - 20 < 0) 0 else mCurrentOffset - 20
                        val count = if (start == 0) mPreviousOffset else 20
                        uploadComments(start, count, false, false, false)
                    }
                }
            }
        }
    }

    /**
     * Merges a fetched page into mComments and clears the busy state; limit is the requested size,
     * not the number of comments received.
     */
    private fun onPageReceived(response: CommentResponse, limit: Int, is_old_news_should_be_removed: Boolean, is_should_be_scrolled_to_bottom: Boolean) {
        // Если старые комментарии сохранены, передвигаем сдвиг
        if (!is_old_news_should_be_removed) {
            // Prepending older comments moves the offset back by the requested limit, clamped at 0
            // for a short first page.
            mCurrentOffset -= limit
            if (mCurrentOffset < 0) {
                mCurrentOffset = 0
            }
        }
        else {
            // In replace mode the page covers the whole range, so no old comments are kept.
            mComments.clear()
        }

        // Ставим новую страницу перед уже загруженными комментариями
        response.data.addAll(mComments)
        // The merged list is built inside response.data, new page first and old comments after it.
        // It is then copied back into the shared list so the adapter's reference stays valid.
        mComments.clear()
        mCommentsAdapter.notifyDataSetChanged()

        mComments.addAll(response.data)
        // Taken from the latest response, so comments posted elsewhere since the last load are
        // counted too.
        mTotal = response.totalCount

        mCommentsAdapter.notifyDataSetChanged()

        // Пролистываем список в нужное место
        commentsRecyclerView.scrollToPosition(limit + 4)

        // Если нужно, скроллим вниз
        if (is_should_be_scrolled_to_bottom)
            // Overrides the earlier jump to limit + 4, which with a limit of 20 leaves the view at
            // index 24, a few rows past the end of the prepended page.
            commentsRecyclerView.scrollToPosition(mComments.size - 1)

        swipeRefreshLayout.setRefreshing(false)
        mHasRequests = false
    }
}
