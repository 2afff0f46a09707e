/*
 * Collects the pieces of a new post and uploads them through PostViewModel: media from the Album
 * picker, a title with tag suggestions, a location, a community from a spinner, and a description.
 * onCreate sets up views, listeners, the media list adapter, the title watcher and the LiveData
 * observers, and only then requests the community list. Location state (coordinates and address
 * parts) comes from one of two places: the device position when permission is granted, or a Places
 * autocomplete pick. Both routes go through completedAddress. A successful post either finishes
 * with result code 115 or opens a popup whose confirm calls endJournalApi, and that call also
 * finishes with 115 once it succeeds.
 */
package com.garrenor.ui.post.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.garrenor.R
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.post.adapter.PostImagesAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.UtilJava
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import id.zelory.compressor.Compressor

import java.io.File
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Overrides getContentId and onPermissionGranted from CheckLocation and reads coordinates through
 * its getLatitude and getLongitude.
 */
class AddPostActivity : CheckLocation() {


    @BindView(R.id.tv_upload)
    lateinit var tvUpload: TextView

    @BindView(R.id.et_description)
    lateinit var etDescription: EditText

    @BindView(R.id.spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.tv_autocomplete)
    lateinit var tvAutoComplete: AutoCompleteTextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView


    @BindView(R.id.rl_main)
    lateinit var rlMain: RelativeLayout

    private lateinit var viewPost: PostViewModel
    /**
     * Selected media. This one list instance is handed to PostImagesAdapter, used as the picker's
     * checked list and sent to addPostApi. It is cleared and refilled in place, and upload is
     * refused while it is empty.
     */
    var mAlbumFiles = ArrayList<AlbumFile>()
    /**
     * Only read straight after it is assigned inside the same compression coroutine.
     */
    private var compressedImage: File? = null
    private lateinit var postImagesAdapter: PostImagesAdapter

    /**
     * Request code for the Places autocomplete screen; onActivityResult only handles results
     * carrying it.
     */
    private val placePickerRequest = 111


    private var currentLatitude = ""
    private var currentLongitude = ""

    /**
     * Filled by completedAddress. address, fullAddress, city and pinCode are reset to empty on
     * each lookup, but country and countryCode keep their previous values until a lookup returns a
     * result.
     */
    private var fullAddress = ""
    private var address = ""
    private var city = ""
    private var pinCode = ""
    private var country = ""
    private var countryCode = ""
    /**
     * Community id sent with the post. Choosing the placeholder leaves it unchanged, but upload is
     * blocked in that case.
     */
    private var selectedItemId = 0

    /**
     * Spinner labels. Index 0 always holds the placeholder, so items[n] matches communityListing[n
     * - 1].
     */
    private var items: ArrayList<String> =
        ArrayList()
    private var communityListing: ArrayList<CommunityResponse> = ArrayList()
    /**
     * The upload check compares this to the literal placeholder text, so that text must match
     * here, in items and in the check.
     */
    private var selectedItem = "Select Community"

    /**
     * Backing list for the title dropdown. It is refilled on each suggestion response.
     */
    private var tagSuggestionList: ArrayList<String> =
        ArrayList()

    override fun getContentId(): Int {
        return R.layout.activity_add_post
    }

    /**
     * initView must run first because it creates viewPost, which the watcher, the observers and
     * communityListingApi all use. Observers are registered before the community request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        addWatcher()
        getMVVMData()
        communityListingApi()
    }

    /**
     * Stores the granted coordinates in AppController under "currentLatitude" and
     * "currentLongitude". The address lookup gets an empty place name, so completedAddress falls
     * back to the geocoded locality.
     */
    override fun onPermissionGranted() {
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
        completedAddress(currentLatitude.toDouble(), currentLongitude.toDouble(), "")
    }

    private fun addWatcher() {

        tvAutoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each non-empty edit requests suggestions for the lowercased title, and clearing the
            // field sends nothing. Results arrive through the tagSuggestionData observer.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    viewPost.tagSuggestionApi(tvAutoComplete.text.toString().lowercase(Locale.getDefault()))
                }
            }


        })
    }

    /**
     * Shows the progress indicator that the communityListingData observer hides when the response
     * succeeds.
     */
    private fun communityListingApi() {
        CommonMethods.showProgress(this@AddPostActivity)
        viewPost.communityListingApi()
    }

    /**
     * Observers are bound to this activity's lifecycle, so they stop delivering once it is
     * destroyed.
     */
    private fun getMVVMData() {
        viewPost.communityListingData()
            .observe(this@AddPostActivity, Observer { communityResponse: ListResponse<CommunityResponse> ->
                if (communityResponse.isSuccessful) {
                    CommonMethods.hideProgress()
                    // Rebuilds items as the placeholder followed by one name per community, in
                    // communityListing order. Example: communities A and B give [Select Community,
                    // A, B], and spinner position 2 maps to communityListing[1], which is B. A
                    // null or empty list leaves the spinner adapter untouched.
                    items.clear()
                    items.add(0, "Select Community")
                    if (communityResponse.data != null) {
                        if (communityResponse.data!!.size != 0) {
                            communityListing.clear()
                            communityListing.addAll(communityResponse.data!!)
                            for (i in communityResponse.data!!.indices) {
                                items.add(communityResponse.data!![i].name!!)
                            }
                            setSpinnerAdapter()
                        }
                    }
                }
            })

        viewPost.addPostData()
            .observe(this@AddPostActivity, Observer { addPostResponse: DataResponse<PostResponse> ->
                if (addPostResponse.isSuccessful) {
                    CommonMethods.hideProgress()
                    if (addPostResponse.data != null) {
                        if (addPostResponse.data!!.isEndPopupShow != null) {
                            when (addPostResponse.data!!.isEndPopupShow) {
                                0 -> {
                                    val returnIntent = Intent()
                                    setResult(115, returnIntent)
                                    finish()
                                }
                                else -> {
                                    showJournalEndPopup(addPostResponse.data!!)
                                }
                            }
                        } else {
                            val returnIntent = Intent()
                            setResult(115, returnIntent)
                            finish()
                        }
                    } else {
                        val returnIntent = Intent()
                        setResult(115, returnIntent)
                        finish()
                    }
                }
            })

        viewPost.tagSuggestionData()
            .observe(this@AddPostActivity, Observer { tagSuggestionResponse: ListResponse<TagsResponse> ->
                if (tagSuggestionResponse.isSuccessful) {
                    CommonMethods.hideProgress()
                    // Clears the list and sets a fresh adapter, so the dropdown shows only the
                    // latest response's tags.
                    tagSuggestionList.clear()
                for (i in tagSuggestionResponse.data!!.indices) {
                    tagSuggestionList.add(tagSuggestionResponse.data!![i].tagName!!)
                }
                val arrayAdapter = ArrayAdapter(this@AddPostActivity, android.R.layout.simple_dropdown_item_1line, tagSuggestionList)
                tvAutoComplete.setAdapter(arrayAdapter)
            }

        })

        // Answers the popup's endJournalApi call. The progress indicator is hidden whatever the
        // outcome, but the activity finishes with 115 only on success.
        viewPost.endJournalData().observe(this@AddPostActivity, Observer {
            CommonMethods.hideProgress()
            if(it.isSuccessful){
                val returnIntent = Intent()
                setResult(115, returnIntent)
                finish()
            }
        })

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must choose. Submit
     * ends the journal by its id, passed as a string. The cross finishes with 115 without ending
     * it.
     */
    private fun showJournalEndPopup(dataPostResponse: PostResponse) {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_journal_end)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)

        val tvSubmit: TextView = dialog.findViewById(R.id.tv_submit)
        val cross: ImageView = dialog.findViewById(R.id.cross)

        tvSubmit.setOnClickListener {
            dialog.dismiss()
            CommonMethods.showProgress(this)
            viewPost.endJournalApi(dataPostResponse.journalId.toString())
        }

        cross.setOnClickListener {
            dialog.dismiss()
            val returnIntent = Intent()
            setResult(115, returnIntent)
            finish()
        }

        dialog.show()

    }

    /**
     * Coordinates are read right after the permission check. onPermissionGranted reads them again
     * when it runs.
     */
    private fun initView() {
        viewPost = ViewModelProvider(this)[PostViewModel::class.java]

        checkPermissionLocation()
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()

    }


    private fun listeners() {

        back.setOnClickListener {
            UtilJava.hideKeyboardFrom(this@AddPostActivity, it)
            CommonMethods.hideKeyboard(this@AddPostActivity)
            UtilJava.hideKeyboard(this@AddPostActivity)
            finish()
        }

        tvLocation.setOnClickListener {
            locationPicker()
        }

        // Checks run in a fixed order: media, title, location, community, description. The first
        // failure shows its message and stops; addPostApi runs only when every check passes.
        tvUpload.setOnClickListener {
            if (mAlbumFiles.size == 0) {
                CommonMethods.alertTopError(this@AddPostActivity, "Please select media")
            } else if (tvAutoComplete.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(this@AddPostActivity, "Please enter title")
            } else if (tvLocation.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(this@AddPostActivity, "Please select location")
            } else if (selectedItem == "Select Community") {
                CommonMethods.alertTopError(this@AddPostActivity, "Please select community")
            } else if (etDescription.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(this@AddPostActivity, "Please enter description")
            } else {
                addPostApi()
            }

        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    // The view at child 0 is the spinner's displayed label. Position 0 is the
                    // placeholder, shown in gray with selectedItemId left as is.
                    val selectedItemView = parent!!.getChildAt(0) as TextView
                    selectedItemView.setTextColor(ContextCompat.getColor(this@AddPostActivity, R.color.gray))
                } else {
                    val selectedItemView = parent!!.getChildAt(0) as TextView
                    selectedItemView.setTextColor(ContextCompat.getColor(this@AddPostActivity, R.color.white))
                    // The offset of one skips the placeholder at items[0].
                    selectedItemId = communityListing[position - 1].id!!
                }
                selectedItem = items[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        rlMain.setOnClickListener {
            UtilJava.hideKeyboardFrom(this, it)
            CommonMethods.hideKeyboard(this)
            UtilJava.hideKeyboard(this)
        }

    }


    /**
     * Arguments are positional and must follow PostViewModel.addPostApi's parameter order. The
     * coordinates are whichever of the device fix or the place pick was set last.
     */
    private fun addPostApi() {
        CommonMethods.hideKeyboard(this)
        UtilJava.hideKeyboard(this)
        CommonMethods.showProgress(this)
        viewPost.addPostApi(
            mAlbumFiles,
            tvAutoComplete.text.toString().trim(),
            tvLocation.text.toString().trim(),
            currentLatitude,
            currentLongitude,
            selectedItemId.toString(),
            etDescription.text.toString().trim(),
            country,
            countryCode,
            fullAddress,
            city,
            pinCode
        )
    }


    /**
     * Given to PostImagesAdapter. A success reopens the album picker; errors are ignored.
     */
    private var asyncResult: AsyncResult<String> = object : AsyncResult<String> {
        override fun success(result: String) {
            selectAlbum()
        }

        override fun error(error: String) {
        }
    }
    /**
     * Runs in onCreate and after every album pick, each time building a new adapter over the same
     * mAlbumFiles list.
     */
    fun setAdapters() {
        postImagesAdapter = PostImagesAdapter(this, mAlbumFiles, asyncResult, false)
        findViewById<RecyclerView>(R.id.rv_post_images).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_post_images).adapter = postImagesAdapter
    }


    private fun setSpinnerAdapter() {
        // Tints the spinner background white before attaching the community labels.
        spinner.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.white),
            BlendModeCompat.SRC_ATOP
        )
        //Create an ArrayAdapter using the community names and a default spinner layout
        val spinnerArrayAdapter = ArrayAdapter(this@AddPostActivity, R.layout.simple_spinner_item, items)
        //Specify the layout to use when the list of choices appears
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //Apply the adapter to the spinner
        spinner.adapter = spinnerArrayAdapter
    }

    private fun selectAlbum() {
        // Allows up to 10 items in 4 columns with the camera enabled. Video length and size are
        // capped only at Int.MAX_VALUE, and the current selection is pre-checked.
        Album.album(this)
            .multipleChoice()
            .columnCount(4)
            .selectCount(10)
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(Int.MAX_VALUE.toLong())
            .cameraVideoLimitBytes(Int.MAX_VALUE.toLong())
            .checkedList(mAlbumFiles)
            .widget(
                Widget.newDarkBuilder(this@AddPostActivity)
                    .title(getString(R.string.app_name))
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build()
            )
            .onResult { result: ArrayList<AlbumFile?> ->
                mAlbumFiles.clear()
                // The list is refilled from result in the same order, so index i points at the
                // same file in both. For images the file itself is compressed and its path
                // replaced; for videos only the thumbnail is compressed.
                mAlbumFiles.addAll(result as Collection<AlbumFile>)
                for (i in result.indices) {
                    if (result[i]!!.mediaType == AlbumFile.TYPE_IMAGE) {
                        // Compression runs in lifecycleScope coroutines, so setAdapters below can
                        // run before they finish. Path updates land in the same list the adapter
                        // holds.
                        lifecycleScope.launch {
                            var imageFile = File(result[i]!!.path)
                            compressedImage = Compressor.compress(this@AddPostActivity, imageFile)
                            mAlbumFiles[i].path = compressedImage!!.absolutePath
                        }

                    } else if (result[i]!!.mediaType == AlbumFile.TYPE_VIDEO) {
                        lifecycleScope.launch {
                            var imageFile = File(result[i]!!.thumbPath)
                            compressedImage = Compressor.compress(this@AddPostActivity, imageFile)
                            mAlbumFiles[i].thumbPath = compressedImage!!.absolutePath
                        }
                    }
                }

                setAdapters()

            }
            .onCancel { msg: String? -> }
            .start()
    }


    private fun locationPicker() {
        // Places is initialised with the key from resources each time the picker opens. The result
        // comes back to onActivityResult under placePickerRequest.
        Places.initialize(this@AddPostActivity, getString(R.string.google_map_key))
        val placesClient = Places.createClient(this@AddPostActivity)
        Log.d("msg", placesClient.toString())

        // These fields give the place id, name, address and coordinates; the name and coordinates
        // are used in onActivityResult.
        val fields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this@AddPostActivity)
        startActivityForResult(intent, placePickerRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code leaves location state unchanged. A pick
        // overwrites the coordinates and passes the place name, so completedAddress uses that name
        // instead of the locality.
        if (requestCode == placePickerRequest && resultCode == Activity.RESULT_OK) {
            var place: Place = Autocomplete.getPlaceFromIntent(data!!)
            currentLatitude = place.latLng!!.latitude.toString()
            currentLongitude = place.latLng!!.longitude.toString()
            completedAddress(place.latLng!!.latitude, place.latLng!!.longitude, place.name.toString())
        }
    }

    /**
     * Reverse-geocodes one result and fills the address fields, then shows the place name in
     * tvLocation. If the geocoder throws or finds nothing, the fields reset above stay empty and
     * tvLocation keeps its old text.
     */
    private fun completedAddress(centerLat: Double, centerLng: Double, placeName: String) {
        var placeName = placeName
        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses =
                geocoder.getFromLocation(centerLat, centerLng, 1)
            address = ""
            fullAddress = ""

            pinCode = ""
            city = ""
            if (addresses != null) {
                if (addresses.isNotEmpty()) {
                    try {
                        if (placeName.equals("")) {
                            // Assigning a null platform-typed value to a non-null String throws,
                            // so a null locality falls through to subAdminArea in the catch.
                            placeName = addresses[0].locality
                        }
                    } catch (ex: Exception) {
                        placeName = addresses[0].subAdminArea
                    }

                    address = placeName
                    fullAddress = addresses[0].getAddressLine(0)

                    try {
                        // A null postal code throws here, and pinCode stays empty.
                        pinCode = addresses[0].postalCode
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Tries locality, then subAdminArea, then adminArea; each null makes the next
                    // catch run.
                    city = try {
                        addresses[0].locality
                    } catch (ex: Exception) {
                        try {
                            addresses[0].subAdminArea
                        } catch (e2: Exception) {
                            addresses[0].adminArea
                        }
                    }


                    country = addresses[0].countryName
                    countryCode = addresses[0].countryCode

                    // Place names come from the picker or a locality. When the name is empty the
                    // label is cleared, which makes the location check in the upload listener
                    // fail.
                    if (address.isEmpty()) {
                        tvLocation.text = ""
                    } else {
                        tvLocation.text = address
                    }

                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard with both helpers whenever the screen returns to the foreground.
        CommonMethods.hideKeyboard(this@AddPostActivity)
        UtilJava.hideKeyboard(this@AddPostActivity)
    }

    override fun onBackPressed() {
        // The keyboard is hidden after the default back handling has started finishing the
        // activity.
        super.onBackPressed()
        CommonMethods.hideKeyboard(this@AddPostActivity)
        UtilJava.hideKeyboard(this@AddPostActivity)
    }

}
