/*
 * Lists users for a search screen: the recently searched users are loaded when the view is
 * created, typed text asks the server for matching users, and emptying the box brings back the
 * recent list without a request. SearchViewModel carries out every request, and three LiveData
 * observers turn its responses into the list shown. They switch between the RecyclerView and
 * tv_noRecord and rebuild the adapter through setAdapters. searchList holds what is shown for a
 * search, while recentSearchList keeps the last recent-users reply so it can be restored. Tapping
 * a user opens OtherUserActivity. Tapping the box opens SearchPostsActivity, and the recent list
 * is reloaded when that screen returns with request code 115.
 */
package com.garrenor.ui.search.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.fragment.BaseFragment
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.search.activity.SearchPostsActivity
import com.garrenor.ui.search.adapter.SearchFriendsListingAdapter
import com.garrenor.ui.search.searchViewModel.SearchViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods
import java.util.Locale

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_PARAM2 = "param2"

class SearchFragment : BaseFragment() {

    /**
     * Set from the arguments bundle in onCreate. Both are null when the fragment has no arguments
     * or a key is absent.
     */
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var viewSearch: SearchViewModel
    private lateinit var searchFriendsListingAdapter: SearchFriendsListingAdapter
    /**
     * Handed to the adapter for both search results and restored recent users. It is cleared and
     * refilled in place before each setAdapters call.
     */
    private var searchList: ArrayList<SearchUserResponse> = ArrayList()
    /**
     * Copy of the last recent-users reply, used when the search box is emptied. An empty reply
     * leaves it empty.
     */
    private var recentSearchList: ArrayList<SearchUserResponse> = ArrayList()

    @BindView(R.id.search_recycle)
    lateinit var searchRecycle: RecyclerView

    @BindView(R.id.et_search)
    lateinit var etSearch: EditText

    @BindView(R.id.tv_clear)
    lateinit var tvClear: TextView

    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord: TextView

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
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView has to run first because viewSearch is lateinit. The listeners, the watcher and
        // the observers all read it, and reading it before it is assigned throws.
        initView()
        listeners()
        addWatcher()
        getMVVMData()
        recentSearchedUsersApi()
    }

    /**
     * Passed to every adapter built in setAdapters. The chosen user goes out as the "searchModel"
     * extra, and "fromActivity" names this screen. Errors are ignored.
     */
    private var asyncResult: AsyncResult<SearchUserResponse> =
        object : AsyncResult<SearchUserResponse> {
            override fun success(data: SearchUserResponse) {
                val intent = Intent(activity, OtherUserActivity::class.java)
                intent.putExtra("searchModel", data)
                intent.putExtra("fromActivity", "searchFragment")
                startActivity(intent)
            }

            override fun error(error: String) {

            }

        }

    private fun addWatcher() {
        etSearch.addTextChangedListener(object : TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun afterTextChanged(editable: Editable) {
                // Non-empty text queries the server with the lowercased text. Empty text restores
                // the recent list locally, with no request, and shows it as the recent observer does.
                if (editable.isNotEmpty()) {
                    // The whole box text is sent, lowercased with the default locale. For example,
                    // typing "Ann" sends "ann". Each edit sends a new request.
                    viewSearch.searchUserApi(etSearch.text.toString().lowercase(Locale.getDefault()))
                } else {
                    // For example, if recentSearchList holds 3 users, the list is shown and
                    // tv_noRecord is hidden. With 0 users the reverse happens, and the adapter is
                    // still rebuilt over an empty list.
                    searchRecycle.visibility = if (recentSearchList.isEmpty()) View.GONE else View.VISIBLE
                    tvNoRecord.visibility = if (recentSearchList.isEmpty()) View.VISIBLE else View.GONE
                    searchList.clear()
                    searchList.addAll(recentSearchList)
                    setAdapters(searchList)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * The progress shown here is hidden by a successful response in one of the observers, or by
     * the ViewModel when the request fails.
     */
    private fun recentSearchedUsersApi() {
        CommonMethods.showProgress(requireActivity())
        viewSearch.recentSearchedUsersApi()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getMVVMData() {
        // These observers live as long as the fragment's view, so a replaced view is not updated.
        viewSearch.searchUserData().observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                // A reply that arrives after the box was emptied is not shown. The recent list is
                // put back instead, so a late answer cannot replace the restored list.
                if (etSearch.text.isNotEmpty()) {
                    // Null data changes nothing on screen. For an empty result, the list is hidden
                    // but searchList keeps its old entries.
                    it.data?.let { users ->
                        if (users.isNotEmpty()) {
                            searchRecycle.visibility = View.VISIBLE
                            tvNoRecord.visibility = View.GONE
                            searchList.clear()
                            searchList.addAll(users)
                            setAdapters(searchList)
                        } else {
                            searchRecycle.visibility = View.GONE
                            tvNoRecord.visibility = View.VISIBLE
                        }
                    }
                } else {
                    searchList.clear()
                    searchList.addAll(recentSearchList)
                    setAdapters(searchList)
                }
            }
        }

        viewSearch.recentSearchedUsersData().observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                // An empty result hides the list and shows tv_noRecord, and empties recentSearchList
                // so that an emptied search box does not bring cleared entries back.
                it.data?.let { users ->
                    if (users.isNotEmpty()) {
                        searchRecycle.visibility = View.VISIBLE
                        tvNoRecord.visibility = View.GONE
                        recentSearchList.clear()
                        recentSearchList.addAll(users)
                        // Here the adapter is given recentSearchList itself, not the searchList
                        // copy that the watcher uses.
                        setAdapters(recentSearchList)
                    } else {
                        recentSearchList.clear()
                        searchRecycle.visibility = View.GONE
                        tvNoRecord.visibility = View.VISIBLE
                    }
                }
            }
        }

        // After a successful clear, the recent list is requested again. That shows the progress
        // once more, and an empty reply then shows tv_noRecord.
        viewSearch.clearRecentSearchedUsersData().observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                recentSearchedUsersApi()
            }
        }
    }

    /**
     * ViewModelProvider(this) scopes the ViewModel to this fragment, so the same instance and its
     * LiveData outlive a recreated view.
     */
    private fun initView() {
        viewSearch = ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private fun listeners() {
        tvClear.setOnClickListener {
            // The progress stays up until the clear request succeeds or fails.
            CommonMethods.showProgress(requireActivity())
            // Only a successful reply is handled here, by the clear observer in getMVVMData.
            viewSearch.clearRecentSearchedUsersApi()
        }

        etSearch.setOnClickListener {
            val intent = Intent(activity, SearchPostsActivity::class.java)
            // Request code 115 must match the check in onActivityResult.
            startActivityForResult(intent, 115)
        }
    }

    /**
     * A new adapter and a new LinearLayoutManager are set on every call, rather than notifying the
     * existing adapter. Each call therefore redraws the whole list from the given ArrayList.
     */
    private fun setAdapters(users: ArrayList<SearchUserResponse>) {
        searchFriendsListingAdapter =
            SearchFriendsListingAdapter(requireActivity(), users, asyncResult)
        searchRecycle.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        searchRecycle.adapter = searchFriendsListingAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and the returned data are not checked. Any return from
        // SearchPostsActivity reloads the recent users and shows the progress.
        if (requestCode == 115){
            recentSearchedUsersApi()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SearchFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SearchFragment().apply {
                // The keys written here are the ones onCreate reads back into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
