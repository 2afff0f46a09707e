/*
 * Shows up to seven community tiles and a country picker on one screen. onViewCreated fetches the
 * community list through PostViewModel; the observer copies the result into communityListing and
 * fills tiles rl_one to rl_seven by index, and the tile click listeners later read the same list
 * by the same index, so the two must stay aligned. The chosen country's name and flag resource id
 * are stored through AppController under countryName and countryFlag, written by onSelectCountry
 * and read back by initView on the next view creation. The add-post button opens AddPostActivity
 * for a result.
 */
package com.garrenor.ui.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView

import com.bumptech.glide.Glide
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.listeners.OnCountryPickerListener
import com.garrenor.R
import com.garrenor.base.fragment.BaseFragment
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.ui.home.activity.CommunityBasedFoldersActivity
import com.garrenor.ui.post.activity.AddPostActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.UtilJava

import kotlinx.android.synthetic.main.fragment_globe.*

private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys for the two string arguments; newInstance writes them and onCreate reads them back
 * into param1 and param2.
 */
private const val ARG_PARAM2 = "param2"

class GlobeFragment : BaseFragment(), OnCountryPickerListener {

    private var param1: String? = null
    private var param2: String? = null

    @BindView(R.id.tv_country_picker)
    lateinit var tvCountryPicker: TextView

    @BindView(R.id.iv_flag)
    lateinit var ivFlag: ImageView

    @BindView(R.id.tv_add_post)
    lateinit var tvAddPost: TextView

    @BindView(R.id.rl_one)
    lateinit var rlOne: RelativeLayout

    @BindView(R.id.rl_two)
    lateinit var rlTwo: RelativeLayout

    @BindView(R.id.rl_three)
    lateinit var rlThree: RelativeLayout

    @BindView(R.id.rl_four)
    lateinit var rlFour: RelativeLayout

    @BindView(R.id.rl_five)
    lateinit var rlFive: RelativeLayout

    @BindView(R.id.rl_six)
    lateinit var rlSix: RelativeLayout

    @BindView(R.id.rl_seven)
    lateinit var rlSeven: RelativeLayout

    /**
     * Rebuilt on every showPicker call and held so showDialog can be called on the built instance.
     */
    private var countryPicker: CountryPicker? = null
    private lateinit var viewPost: PostViewModel
    private var rootView: View? = null
    /**
     * Filled by the community listing observer and read by the tile click listeners; index n backs
     * tile n+1, e.g. communityListing[2] backs rl_three.
     */
    private var communityListing: ArrayList<CommunityResponse> = arrayListOf()

    companion object {

        // Packs both strings into the arguments bundle, which the framework keeps when it
        // recreates the fragment through the no-argument constructor.
        @JvmStatic
        fun newInstance(param1: String, param2: String): GlobeFragment {
            val fragment = GlobeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_globe, container, false)
    }
    /**
     * Passed to CountryPicker.Builder.sortBy in showPicker; initView resets it to 1 on each view
     * creation.
     */
    private var sortBy = 1

    /**
     * The order matters: initView creates viewPost, which getMVVMData and communityListingApi both
     * use, and the observer is registered before the request is sent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // Asks the window to keep the soft keyboard hidden when this screen appears; this changes
        // the host activity's window, not only this fragment.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        communityListingApi()
    }



    /**
     * The progress indicator shown here is hidden only by the observer in getMVVMData, and only
     * for a successful response; a failed response leaves it visible.
     */
    private fun communityListingApi() {
        CommonMethods.showProgress(requireActivity())
        viewPost.communityListingApi()
    }


    private fun getMVVMData() {
        // The observer is tied to the activity's lifecycle rather than the fragment's view, so it
        // stays registered for as long as the activity lives.
        viewPost.communityListingData().observe(requireActivity(), Observer { response ->
            if (response.isSuccessful){
                CommonMethods.hideProgress()
                if (response.data != null){
                    // An empty list leaves the tiles and communityListing as they were; only a
                    // non-empty list replaces the stored entries.
                    if (response.data!!.isNotEmpty()){
                        communityListing.clear()
                        communityListing.addAll(response.data!!)
                        if (communityListing.isNotEmpty()){
                            // Each tile is filled in its own try block so a short list only
                            // affects the tiles past its end: with three communities, tiles one to
                            // three are filled, while reading communityListing[3] to [6] throws
                            // IndexOutOfBoundsException, so tiles four to seven are set INVISIBLE
                            // in their catch blocks.
                            try {
                                rlOne.visibility = View.VISIBLE
                                // The image is loaded only when the URL is non-null and non-empty;
                                // otherwise iv_one keeps whatever it already shows.
                                if (communityListing[0].image != null && communityListing[0].image != null && communityListing[0].image != ""){
                                    // Glide shows the placeholder drawable while loading and also
                                    // when the load fails.
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[0].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_one)
                                }
                                if (communityListing[0].name != null){
                                    tv_one.text = communityListing[0].name
                                }
                            } catch (e: Exception) {
                                // INVISIBLE rather than GONE keeps the tile's space in the layout.
                                rlOne.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            try {
                                rlTwo.visibility = View.VISIBLE
                                if (communityListing[1].image != null && communityListing[1].image != null && communityListing[1].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[1].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_two)
                                }
                                if (communityListing[1].name != null){
                                    tv_two.text = communityListing[1].name
                                }
                            } catch (e: Exception) {
                                rlTwo.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            try {
                                rlThree.visibility = View.VISIBLE
                                if (communityListing[2].image != null && communityListing[2].image != null && communityListing[2].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[2].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_three)
                                }
                                if (communityListing[2].name != null){
                                    tv_three.text = communityListing[2].name
                                }
                            } catch (e: Exception) {
                                rlThree.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            try {
                                rlFour.visibility = View.VISIBLE
                                if (communityListing[3].image != null && communityListing[3].image != null && communityListing[3].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[3].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_four)
                                }
                                if (communityListing[3].name != null){
                                    tv_four.text = communityListing[3].name
                                }
                            } catch (e: Exception) {
                                rlFour.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            try {
                                rlFive.visibility = View.VISIBLE
                                if (communityListing[4].image != null && communityListing[4].image != null && communityListing[4].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[4].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_five)
                                }
                                if (communityListing[4].name != null){
                                    tv_five.text = communityListing[4].name
                                }
                            } catch (e: Exception) {
                                rlFive.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            try {
                                rlSix.visibility = View.VISIBLE
                                if (communityListing[5].image != null && communityListing[5].image != null && communityListing[5].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[5].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_six)
                                }
                                if (communityListing[5].name != null){
                                    tv_six.text = communityListing[5].name
                                }
                            } catch (e: Exception) {
                                rlSix.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }
                            // The seventh tile is the last one; entries beyond index 6 are stored
                            // in communityListing but never displayed.
                            try {
                                rlSeven.visibility = View.VISIBLE
                                if (communityListing[6].image != null && communityListing[6].image != null && communityListing[6].image != ""){
                                    Glide
                                        .with(requireActivity())
                                        .load(communityListing[6].image)
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(iv_seven)
                                }
                                if (communityListing[6].name != null){
                                    tv_seven.text = communityListing[6].name
                                }
                            } catch (e: Exception) {
                                rlSeven.visibility = View.INVISIBLE
                                e.printStackTrace()
                            }

                        }

                    }
                }
            }
        } )
    }
    /**
     * Creates the PostViewModel scoped to this fragment and restores the saved country. When no
     * country name is stored, "Norway" is saved as the name but tv_country_picker is not set in
     * this pass, so it keeps its layout text until a later view creation reads the stored value.
     */
    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        sortBy = 1
        if (AppController.mInstance.getString("countryName") != "") {
            tvCountryPicker.setText(AppController.mInstance.getString("countryName"));
        } else {
            AppController.mInstance.setString("countryName", "Norway");
        }
        // countryFlag holds a drawable resource id written by onSelectCountry; 0 is treated as no
        // stored flag and leaves iv_flag unchanged.
        if (AppController.mInstance.getInt("countryFlag") != 0) {
            ivFlag.setImageResource(AppController.mInstance.getInt("countryFlag"));
        }

    }
    /**
     * Each tile passes the community at its own index as the CommunityModel extra; the tile
     * numbering here must match the one used in getMVVMData.
     */
    private fun listeners() {
        tvCountryPicker.setOnClickListener {
            showPicker()
        }
        rlOne.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            // putExtra accepts a CommunityResponse only through its Serializable or Parcelable
            // overload, and the receiving activity reads it under the CommunityModel key.
            intent.putExtra("CommunityModel",  communityListing[0])
            startActivity(intent)
        }
        rlTwo.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[1])
            startActivity(intent)
        }
        rlThree.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[2])
            startActivity(intent)

        }
        rlFour.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[3])
            startActivity(intent)
        }
        rlFive.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[4])
            startActivity(intent)
        }
        rlSix.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[5])
            startActivity(intent)
        }
        rlSeven.setOnClickListener {
            val intent = Intent(activity, CommunityBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel",  communityListing[6])
            startActivity(intent)
        }
        // Request code 115 matches the code HomeFragment uses for its post screens; this class
        // does not override onActivityResult itself.
        tvAddPost.setOnClickListener {
            val intent = Intent(activity, AddPostActivity::class.java)
            startActivityForResult(intent,115)
        }
    }
    /**
     * A new picker is built on every tap, with search enabled and this fragment as the listener,
     * so onSelectCountry receives the choice.
     */
    private fun showPicker() {
        val builder = CountryPicker.Builder().with(requireActivity())
            .listener(this)
        builder.theme(1)
        builder.canSearch(true)
        builder.sortBy(sortBy)
        countryPicker = builder.build()
        // The dialog needs an AppCompatActivity, so the host activity is cast to one; a host of
        // another type would throw here.
        countryPicker!!.showDialog((getActivity() as AppCompatActivity?)!!)
    }

    /**
     * Hides the keyboard through three helpers before applying the choice, then shows the country
     * name and flag and stores both so initView can restore them next time.
     */
    override fun onSelectCountry(country: Country?) {
        UtilJava.hideKeyboardFrom(
            context,
            rootView
        )
        CommonMethods.hideKeyboard(requireActivity())
        UtilJava.hideKeyboard(requireActivity())
        // country is asserted non-null, so a null selection throws here.
        tvCountryPicker.text = country!!.name
        ivFlag.setImageResource(country.flag)
        AppController.mInstance.setString("countryName", country.name)
        AppController.mInstance.setInt("countryFlag", country.flag)
    }


    private fun setAdapters() {

    }
}
