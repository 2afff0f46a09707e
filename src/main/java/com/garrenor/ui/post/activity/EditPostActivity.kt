/*
 * Lets the user edit an existing post by loading its fields into a form, then sending the changed
 * media, title, location, community and description to PostViewModel. onCreate binds the ViewModel
 * and fills the form from the "postModel" extra, then wires listeners and adapters, registers
 * LiveData observers and requests the community list, so each observer exists before its first
 * request. mAlbumFiles is the shared media list: setData fills it, the album picker replaces it,
 * the images adapter shows it, and editPostApi uploads it. Picking a place starts the Places
 * autocomplete screen, whose result is reverse geocoded into the address fields sent with the
 * edit.
 */
package com.garrenor.ui.post.activity

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.adapter.PostImagesAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import id.zelory.compressor.Compressor

import java.io.File
import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_post.*
import kotlinx.coroutines.launch

class EditPostActivity : BaseActivity() {
    @BindView(R.id.tv_upload)
    lateinit var tvUpload: TextView

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView

    @BindView(R.id.spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.et_description)
    lateinit var etDescription: EditText

    @BindView(R.id.tv_autocomplete)
     lateinit var tvAutoComplete: AutoCompleteTextView

    @BindView(R.id.back)
     lateinit var back: ImageView


    private lateinit var viewPost: PostViewModel
    /**
     * Media list shared by setData, the album picker, PostImagesAdapter and editPostApi; mediaType
     * 1 entries are images and mediaType 2 entries are videos with a thumbPath.
     */
    var mAlbumFiles: ArrayList<AlbumFile> = ArrayList()
    /**
     * Request code for the Places autocomplete screen; onActivityResult handles a result only when
     * it carries this code.
     */
    private val placePickerRequest = 111
    private var currentLatitude = ""
    private var currentLongitude = ""
    private var fullAddress = ""
    private var pinCode = ""
    private var address = ""
    private var city = ""
    private var country = ""
    private var countryCode = ""

    /**
     * Stays false until the spinner reports its first selection, so the selection made when the
     * adapter is attached does not overwrite selectedItem.
     */
    private var isFirstTime = false
    /**
     * Spinner labels: index 0 is a leading entry, and community names follow in communityListing
     * order, so spinner position p matches communityListing[p - 1].
     */
    private var items = arrayListOf<String>()
    private var selectedItemId =0
    private var communityListing= arrayListOf<CommunityResponse>()
    /**
     * Label of the chosen community; the upload check rejects the value "Select Community".
     */
    private var selectedItem: String = ""

    private lateinit var postImagesAdapter: PostImagesAdapter
    /**
     * Starts as an empty PostResponse and is replaced in initView when the "postModel" extra is
     * present.
     */
    private var postResponse = PostResponse()
    var compressedImage : File? = null

    private var tagSuggestionList =  ArrayList<String>()

    override fun getContentId()= R.layout.activity_edit_post

    /**
     * The order matters: viewPost must be set in initView before addWatcher, getMVVMData and
     * communityListingApi use it, and the observers are registered before the community request
     * starts.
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
     * Each non-empty edit of the title box requests tag suggestions for the lowercased text, using
     * the default locale; the matching observer in getMVVMData swaps in a new dropdown adapter.
     */
    private fun addWatcher() {
        tvAutoComplete.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(editable: Editable) {
                if(editable.isNotEmpty())
                {
                    viewPost.tagSuggestionApi(tvAutoComplete.text.toString().lowercase(Locale.getDefault()))
                }

            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * The progress indicator shown here is hidden by the communityListingData observer, but only
     * when the response is successful.
     */
    private fun communityListingApi() {
        CommonMethods.showProgress(this)
        viewPost.communityListingApi()
    }

    private fun getMVVMData() {
        viewPost.communityListingData().observe(this) { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                items.clear()
                // The spinner's first entry is the post's current community name;
                // postResponse.community and its name must both be non-null here.
                items.add(0, postResponse.community!!.name!!)
                if (response.data != null&&response.data!!.size != 0) {
                    communityListing.clear()
                    communityListing.addAll(response.data!!)
                   // Each community name is added after the first entry, and selectedItem is
                   // overwritten each time, so it ends as the last name. Example: a list of A, B,
                   // C gives items [current, A, B, C] and selectedItem "C".
                   for(i in 0 until  response.data!!.size){
                        items.add(response.data!![i].name!!)
                        selectedItem = response.data!![i].name!!
                   }
                    // The spinner adapter is set only when the response has at least one
                    // community.
                    setSpinnerAdapter()
                }
            }

        }

        viewPost.editPostData().observe(this) { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                val returnIntent = Intent()
                // Returns result code 115 to the calling screen before closing, so the caller can
                // see that the edit went through.
                setResult(115, returnIntent)
                finish()
            }
        }
        viewPost.tagSuggestionData().observe(this) { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                tagSuggestionList.clear()
                // Rebuilds the suggestion list from the response's tag names; each entry's tagName
                // and the data list must be non-null.
                for(i in 0 until response.data!!.size){
                    tagSuggestionList.add(response.data!![i].tagName!!)
                }
                val adapter = ArrayAdapter(this,
                    android.R.layout.simple_dropdown_item_1line, tagSuggestionList)
                tvAutoComplete.setAdapter(adapter)
            }
        }
    }



    private fun initView() {
        viewPost = ViewModelProvider(this)[PostViewModel::class.java]
        // Form data is loaded only when the launching intent carries a serialized PostResponse
        // under "postModel".
        if (intent.getSerializableExtra("postModel")!=null){
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
            setData(postResponse)
        }
    }

    private fun setData(postResponse: PostResponse) {
        // Every form field, not just the media, is filled only when the post has at least one
        // media entry.
        if (postResponse.postMedia!=null&&postResponse.postMedia!!.isNotEmpty()){
            mAlbumFiles.clear()
            for(i in 0 until postResponse.postMedia!!.size){
                val albumFile = AlbumFile()
                // Entries whose mediaType is "1" become images with just a path. Entries with "2"
                // become videos that also carry a thumbnail, and other types are skipped.
                if (postResponse.postMedia!![i].mediaType=="1"){
                    albumFile.path = postResponse.postMedia!![i].media
                    albumFile.mediaType = postResponse.postMedia!![i].mediaType!!.toInt()
                    mAlbumFiles.add(albumFile)
                }
                else if (postResponse.postMedia!![i].mediaType=="2"){
                    albumFile.path = postResponse.postMedia!![i].media
                    albumFile.thumbPath = postResponse.postMedia!![i].videoThumbnail
                    albumFile.mediaType = postResponse.postMedia!![i].mediaType!!.toInt()
                    mAlbumFiles.add(albumFile)
                }
                setAdapters()

            }
            if (postResponse.title!=null){
                tvAutoComplete.setText(postResponse.title)
            }
            // selectedItemId starts as the post's community, so an upload with no new spinner
            // choice keeps it.
            if (postResponse.communityId!=null){
                selectedItemId= postResponse.communityId!!
            }
            if (postResponse.location!=null){
                tvLocation.text = postResponse.location!!
            }
            if (postResponse.latitude!=null){
                currentLatitude =postResponse.latitude!!
            }
            if (postResponse.longitude!=null){
                currentLongitude =postResponse.longitude!!
            }
            if (postResponse.country!=null){
                country = postResponse.country!!
            }
            if (postResponse.description!=null){
                etDescription.setText(postResponse.description)

            }
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            CommonMethods.hideKeyboard(this)
            this.finish()
        }
        tvLocation.setOnClickListener{
            locationPicker()
        }
        tvUpload.setOnClickListener {
            // Checks run in order, and only the first failure is shown: media, title, location,
            // community choice, then description.
            if (mAlbumFiles.size==0)
                CommonMethods.alertTopError(this, "Please select media")
            else if (tvAutoComplete.text.toString().trim().isEmpty())
                CommonMethods.alertTopError(this, "Please enter title")
            else if (tvLocation.text.toString().trim().isEmpty())
                CommonMethods.alertTopError(this, "Please select location")
            else if (selectedItem == "Select Community")
                CommonMethods.alertTopError(this, "Please select community")
            else if (etDescription.text.toString().trim().isEmpty())
                CommonMethods.alertTopError(this, "Please enter description")

            else{
                editPostApi()
            }
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?,
                position: Int, id: Long
            ) {
                // Each selection callback replaces items[0] with the "Select Community"
                // placeholder, so the post's original community name stays only until the first
                // callback.
                items.removeAt(0)
                items.add(0, "Select Community")
                if (position == 0) {
                    // On the first callback selectedItem keeps the value set by the community
                    // observer. Later choices of position 0 set it to the placeholder, and upload
                    // then refuses it.
                    if(isFirstTime) {
                        selectedItem = items[position]
                    }
                    isFirstTime =true
                    (parent!!.getChildAt(0) as TextView).setTextColor(ContextCompat.
                    getColor(this@EditPostActivity, R.color.gray))
                } else {
                    (parent!!.getChildAt(0) as TextView).setTextColor(ContextCompat.
                    getColor(this@EditPostActivity, R.color.white))
                    // Position is shifted by one for the leading entry. Example: position 3 picks
                    // communityListing[2] and reads its id, which must be non-null.
                    selectedItemId = communityListing[position-1].id!!
                    selectedItem = items[position]
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    private fun editPostApi() {
        CommonMethods.showProgress(this)
        // All values are sent as strings. selectedItemId comes from the post or the spinner.
        // Latitude and longitude come from the post or the place picker. City, pinCode and
        // fullAddress stay empty unless a place was picked and geocoded.
        viewPost.editPostApi(postId =postResponse.id.toString(),mAlbumFiles,title =tvAutoComplete.text.toString().trim(),
            location = tvLocation.text.toString().trim(),latitude = currentLatitude, longitude = currentLongitude,
            communityId=selectedItemId.toString(),description = etDescription.text.toString().trim(),country =country,
            countryCode=countryCode, fullAddress=fullAddress,city=city,pinCode=pinCode)
    }

    /**
     * Opens the album picker again when the image adapter asks for it.
     * */
    private val asyncResult: AsyncResult<String> = object : AsyncResult<String> {
        override fun success(data: String) {
            selectAlbum()
        }
        // Errors reported by the images adapter are ignored.
        override fun error(error: String) {}
    }

    private fun setAdapters() {
        // A new adapter over mAlbumFiles is built on every call, so this call also refreshes the
        // list after the media changes.
        postImagesAdapter = PostImagesAdapter(this, mAlbumFiles, asyncResult, true)
        rv_post_images.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
            false)
        rv_post_images.adapter = postImagesAdapter
    }



    private fun setSpinnerAdapter() {
        // Tints the spinner background white with SRC_ATOP before the labels are attached.
        spinner.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.white),
            BlendModeCompat.SRC_ATOP
        )
        val adapter = ArrayAdapter(this, R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Opens a multi-select picker with the camera on, up to 10 items, and the current mAlbumFiles
     * pre-checked.
     */
    private fun selectAlbum() {
        Album.album(this)
            .multipleChoice() // Multiple Mode.
            .columnCount(4) // The number of columns in the page list.
            .selectCount(10) // The maximum number of selectable.
            .camera(true) // Whether the camera function is supported.
            .cameraVideoQuality(1) // Video quality.
            .cameraVideoLimitDuration(Int.MAX_VALUE.toLong()) // The longest duration of video recording.
            .cameraVideoLimitBytes(Int.MAX_VALUE.toLong()) // The maximum size of the video, in bytes.
            .checkedList(mAlbumFiles)
            .widget( // Set the widget style parameters.
                Widget.newDarkBuilder(this)
                        .title(getString(R.string.app_name)) // Title.
                        .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) // Toolbar color.
                        .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) // Status bar color.
                        .build()
            )
            .onResult(object:Action<ArrayList<AlbumFile>>{
                override fun onAction(result: ArrayList<AlbumFile>) {
                    // The picker's result replaces the whole media list, including entries that
                    // came from the existing post.
                    mAlbumFiles.clear()
                    mAlbumFiles.addAll(result)
                    // Images are compressed from their path and videos from their thumbPath, each
                    // in a coroutine tied to the activity's lifecycle. When it finishes, the
                    // coroutine writes the compressed file's path back into mAlbumFiles at the
                    // same index i.
                    for(i in result.indices){
                        if (result[i].mediaType==1){
                            lifecycleScope.launch {
                                compressedImage = Compressor.compress(this@EditPostActivity, File(result[i].path))
                                mAlbumFiles[i].path =compressedImage!!.absolutePath
                            }
                        }
                        else if (result[i].mediaType==2){
                            lifecycleScope.launch {
                                compressedImage = Compressor.compress(this@EditPostActivity, File(result[i].thumbPath))
                                mAlbumFiles[i].thumbPath =compressedImage!!.absolutePath
                            }
                        }
                    }

                    // Runs right after the coroutines are launched, so it does not wait for
                    // compression; entries are updated in mAlbumFiles as each coroutine completes.
                    setAdapters()
                }
            })
            .onCancel(object:Action<String>{
                override fun onAction(result: String) {
                }
            })
            .start()
    }

    private fun locationPicker(){
        // Places is initialized with the app's map key on every tap before the client and the
        // autocomplete intent are built.
        Places.initialize(this, getString(R.string.google_map_key))
        val placesClient = Places.createClient(this)
        Log.d("msg", placesClient.toString())
        // Asks only for the ID, name, address and coordinates. The label shown later comes from
        // reverse geocoding, not from these fields.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)

        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this)
        startActivityForResult(intent, placePickerRequest)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for placePickerRequest is handled; cancelled or other results
        // leave the location fields unchanged.
        if (requestCode == placePickerRequest && resultCode == Activity.RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data!!)
            val address = place.address
            val phone = place.phoneNumber
            val latlong = place.latLng
            Log.e("Tag", "Place: $address$phone${latlong!!.latitude}")
            // Coordinates are stored as decimal strings and then passed on to reverse geocoding,
            // which fills the remaining address fields.
            currentLatitude = place.latLng!!.latitude.toString()
            currentLongitude = place.latLng!!.longitude.toString()
            completedAddress(place.latLng!!.latitude, place.latLng!!.longitude)
        }
    }

    private fun completedAddress(centerLat: Double, centerLng: Double) {
        val geocoder: Geocoder
        var addresses: List<Address>? = null
        geocoder = Geocoder(this, Locale.getDefault())
        try {
            // Asks the device Geocoder for at most one address at the picked point; the whole
            // lookup is inside a try, so any exception is only printed.
            addresses = geocoder.getFromLocation(
                centerLat,
                centerLng,
                1
            )
            // These four fields are cleared before each lookup, but country and countryCode are
            // not, so they keep their previous values when no address is found.
            address = ""
            fullAddress = ""
            city = ""
            pinCode = ""

            if (addresses != null && !addresses.isEmpty()) {
                // The label prefers locality, and the catch falls back to featureName only when
                // that read throws.
                address = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    addresses[0].featureName.toString()
                }

                fullAddress = addresses[0].getAddressLine(0)

                try {
                    pinCode = addresses[0].postalCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // City prefers locality, then subAdminArea, then adminArea, each used only when
                // the read before it throws.
                city = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    try {
                        addresses[0].subAdminArea
                    } catch (e: Exception) {
                        addresses[0].adminArea
                    }
                }

                country = addresses[0].countryName
                countryCode = addresses[0].countryCode


                // tvLocation shows the derived locality label, or is emptied when that label is
                // empty; the upload check then asks for a location again.
                if (address.isEmpty()) {
                    tvLocation.text = ""
                } else
                tvLocation.text=address

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
