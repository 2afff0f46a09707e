/*
 * Shows the home feed of posts in a RecyclerView and handles the actions its rows raise.
 * homePostListingApi asks HomeViewModel for the posts, and the observer in getMVVMData replaces
 * homeAdapterList, the list the adapter holds, then notifies it. Row actions arrive through the
 * seven AsyncResult objects handed to HomeListingAdapter: some open other screens, while like,
 * report and delete call PostViewModel, whose observers reload the whole feed on success. Screens
 * opened with request code 115 trigger the same reload in onActivityResult.
 */
package com.garrenor.ui.home.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.fragment.BaseFragment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.NotificationActivity
import com.garrenor.ui.home.adapter.HomeListingAdapter
import com.garrenor.ui.home.homeViewModel.HomeViewModel
import com.garrenor.ui.post.activity.AddPostActivity
import com.garrenor.ui.post.activity.AddTextPostActivity
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.activity.EditPostActivity
import com.garrenor.ui.post.activity.EditTextPostActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : BaseFragment() {
    private lateinit var viewHome: HomeViewModel
    private lateinit var viewPost: PostViewModel

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.home_recycle)
    lateinit var rvHome: RecyclerView

    @BindView(R.id.notification)
    lateinit var notification: ImageView

    @BindView(R.id.add_text_btn)
    lateinit var addTextBtn: ImageView

    @BindView(R.id.add_btn)
    lateinit var addBtn: ImageView

    private var param1: String? = null
    private var param2: String? = null
    /**
     * The adapter is given this same list object, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private var homeAdapterList: ArrayList<PostResponse> = ArrayList()
    private lateinit var homeListingAdapter: HomeListingAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * initView must run first because it creates the view models, and setAdapters must run before
     * any feed response arrives because the observer calls notifyDataSetChanged on
     * homeListingAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        homePostListingApi()
    }

    /**
     * Shows progress and requests the feed; it runs at start and after each successful like,
     * delete or report and each return from a child screen, each time reloading the full list.
     */
    private fun homePostListingApi() {
        CommonMethods.showProgress(requireActivity())
        viewHome.homePostListingApi()
    }

    private fun getMVVMData() {
        // Progress is hidden on every response, successful or not, before the result is checked.
        viewHome.homePostListingData().observe(requireActivity(), Observer {
            CommonMethods.hideProgress()
            if (it.isSuccessful) {
                // A null or empty list hides the RecyclerView and shows the no-data text, leaving
                // homeAdapterList with its previous contents.
                if (it.data != null && it.data!!.size != 0) {
                    rvHome.visibility = View.VISIBLE
                    tvNoData.visibility = View.GONE

                    homeAdapterList.clear()
                    homeAdapterList.addAll(it.data!!)
                    homeListingAdapter.notifyDataSetChanged()
                } else {
                    rvHome.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }

        })

        // The like, delete and report observers hide progress only on success and then call
        // homePostListingApi, which shows progress again until the fresh feed arrives.
        viewPost.postLikeDislikeData().observe(requireActivity(), Observer {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                homePostListingApi()
            }
        })

        viewPost.deletePostData().observe(requireActivity(), Observer {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                homePostListingApi()
            }
        })

        viewPost.reportPostData().observe(requireActivity(), Observer {
            if (it.isSuccessful) {
                // alertTopError is used here to show the success message.
                CommonMethods.alertTopError(requireActivity(), "Report submitted successfully")
                CommonMethods.hideProgress()
                homePostListingApi()
            }
        })
    }

    private fun initView() {
        viewHome = ViewModelProvider(this).get(HomeViewModel::class.java)
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)

        // bringToFront raises both add buttons to the top of their parent's drawing order so the
        // list does not cover them.
        addTextBtn.bringToFront()
        addBtn.bringToFront()
    }

    private fun listeners() {
        notification.setOnClickListener {
            val intent = Intent(activity, NotificationActivity::class.java)
            startActivity(intent)
        }

        addTextBtn.setOnClickListener {
            val intent = Intent(activity, AddTextPostActivity::class.java)
            startActivityForResult(intent, 115)

        }

        addBtn.setOnClickListener {
            val intent = Intent(activity, AddPostActivity::class.java)
            startActivityForResult(intent, 115)
        }

    }

    /**
     * The seven callbacks are properties declared below, but Kotlin initialises properties when
     * the fragment is constructed, before onViewCreated calls this, so none is null here. Which
     * row action fires which callback is decided inside HomeListingAdapter.
     */
    private fun setAdapters() {
        homeListingAdapter = HomeListingAdapter(
            requireActivity(),
            homeAdapterList,
            asyncResultProfile,
            asyncResultComments,
            asyncResultRating,
            asyncResultLikes,
            asyncResultReport,
            asyncResultDelete,
            asyncResultEditPost
        )
        rvHome.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        rvHome.adapter = homeListingAdapter
    }

    private val asyncResultProfile: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        // The other user's screen receives a SearchUserResponse that carries only the post
        // author's id, plus a marker naming this fragment as the caller.
        override fun success(data: PostResponse) {
            val intent = Intent(activity, OtherUserActivity::class.java)
            val searchUserResponse = SearchUserResponse()
            searchUserResponse.id = data.userId
            intent.putExtra("searchModel", searchUserResponse)
            intent.putExtra("fromActivity", "homeFragment")
            startActivity(intent)
        }
    }

    private val asyncResultComments: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        override fun success(data: PostResponse) {
            val intent = Intent(activity, CommentsActivity::class.java)
            intent.putExtra("postModel", data)
            startActivityForResult(intent, 115)
        }
    }

    private val asyncResultRating: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        // Picks how RatingActivity opens. For another user's post with isRating 0 it opens for a
        // result so a rating can be submitted; any other non-null isRating opens it in showRating
        // mode; a null isRating opens nothing. For the user's own post, found by comparing userId
        // as text with the stored id, e.g. 57 against "57", it always opens in showRating mode.
        override fun success(data: PostResponse) {
            if (data.userId.toString() != AppController.mInstance.getString("id")) {
                if (data.isRating != null) {
                    if (data.isRating != null && data.isRating == 0) {
                        val intent = Intent(activity, RatingActivity::class.java)
                        intent.putExtra("postModel", data)
                        startActivityForResult(intent, 115)
                    } else {
                        val intent = Intent(activity, RatingActivity::class.java)
                        intent.putExtra("postModel", data)
                        intent.putExtra("fromActivity", "showRating")
                        startActivity(intent)
                    }
                }

            } else {
                val intent = Intent(activity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
            }
        }
    }

    private val asyncResultLikes: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        // Only sends the toggle request; the row changes after postLikeDislikeData reports success
        // and the feed is reloaded.
        override fun success(data: PostResponse) {
            CommonMethods.showProgress(requireActivity())
            viewPost.postLikeDislikeApi(data.id.toString())

        }
    }

    private val asyncResultReport: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        override fun success(data: PostResponse) {
            dialogReportPost(data)
        }
    }

    private val asyncResultDelete: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        override fun success(data: PostResponse) {
            dialogDeletePost(data)
        }
    }

    private val asyncResultEditPost: AsyncResult<PostResponse> = object :
        AsyncResult<PostResponse> {
        override fun error(error: String) {
            // no-op
        }

        // The editor is chosen from the first media item: mediaType "0" opens the text editor,
        // anything else the media editor. postMedia must be non-null and non-empty, since it is
        // asserted and indexed.
        override fun success(data: PostResponse) {
            if (data.postMedia!![0].mediaType == "0") {
                val intent = Intent(requireActivity(), EditTextPostActivity::class.java)
                intent.putExtra("postModel", data)
                startActivityForResult(intent, 115)
            } else {
                val intent = Intent(requireActivity(), EditPostActivity::class.java)
                intent.putExtra("postModel", data)
                startActivityForResult(intent, 115)
            }
        }
    }

    /**
     * The dialog ignores back presses and outside taps, so it closes only through the cross or a
     * submit with a non-blank reason; a blank or whitespace-only reason keeps it open and shows an
     * alert. The trimmed reason is sent with the post id.
     */
    private fun dialogReportPost(data: PostResponse) {
        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_report_reason)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val et_reason = dialog.findViewById<EditText>(R.id.et_reason)
        val submit = dialog.findViewById<TextView>(R.id.submit)
        val cross = dialog.findViewById<ImageView>(R.id.cross)
        submit.setOnClickListener {
            if (et_reason.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(requireActivity(), "Please enter reason")
            } else {
                CommonMethods.hideKeyboard(requireActivity())
                dialog.dismiss()
                CommonMethods.showProgress(requireActivity())
                viewPost.reportPostApi(
                    data.id.toString(),
                    et_reason.text.toString().trim()
                )
            }
        }
        cross.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Uses the same non-cancelable setup as the report dialog; only the delete button sends a
     * request, and the reload follows from the deletePostData observer.
     */
    private fun dialogDeletePost(data: PostResponse) {
        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_delete)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val delete = dialog.findViewById<TextView>(R.id.delete)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val cross = dialog.findViewById<ImageView>(R.id.cross)

        delete.setOnClickListener {
            dialog.dismiss()
            CommonMethods.showProgress(requireActivity())
            viewPost.deletePostApi(data.id.toString())
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        cross.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The feed reloads when either code is 115, whatever the child returned: a child opened with
     * request 115 that finishes with RESULT_CANCELED (0) still triggers a reload, and a resultCode
     * of 115 triggers one for any request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 115) {
            homePostListingApi()
        } else if (requestCode == 115) {
            homePostListingApi()
        }
    }

    /**
     * Builds the fragment with both strings in its arguments bundle, which onCreate reads.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
