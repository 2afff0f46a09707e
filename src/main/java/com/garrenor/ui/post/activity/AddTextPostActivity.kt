/*
 * Builds and submits a text post: the user types text, styles it with a size, a font and a
 * background colour, enters a title with tag suggestions, picks a location and a community, adds a
 * description, and uploads. onCreate creates the PostViewModel, fills the fixed option lists,
 * wires the listeners, registers LiveData observers and requests the community list, then builds
 * the spinners. A location arrives either through the base class's permission callback or from the
 * Places autocomplete screen. Both routes end in completedAddress, which fills the address fields
 * and the location label. On upload the styling is serialised with Gson and sent with the other
 * fields, and the result observer either finishes with result code 115 or first shows a
 * journal-end popup.
 */
package com.garrenor.ui.post.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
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
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.garrenor.R
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.data.model.textPostResponse.TextPostResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation
import com.garrenor.util.others.CommonMethods.Companion.alertTopError
import com.garrenor.util.others.CommonMethods.Companion.hideKeyboard
import com.garrenor.util.others.CommonMethods.Companion.hideProgress
import com.garrenor.util.others.CommonMethods.Companion.showProgress
import com.garrenor.util.others.UtilJava

import java.util.Locale

/**
 * Takes latitude, longitude, checkPermissionLocation, onPermissionGranted, getContentId and the
 * typeface getters from CheckLocation.
 */
class AddTextPostActivity : CheckLocation() {

    /**
     * Request code that onActivityResult matches to recognise the Places autocomplete result.
     */
    private val placePickerRequest = 111
    /**
     * Coordinates are kept as strings and passed unchanged to addTextPostApi; a picked place
     * overwrites them, and so does the permission callback.
     */
    private var currentLatitude = ""
    private var currentLongitude = ""
    /**
     * completedAddress clears address, fullAddress, pinCode and city before each lookup, but
     * country and countryCode keep their last values until a later lookup overwrites them.
     */
    private var fullAddress = ""
    private var pinCode = ""
    private var address = ""
    private var city = ""
    private var country = ""
    private var countryCode = ""

    /**
     * Community spinner labels: index 0 is always the "Select Community" placeholder, so a label
     * at index i > 0 belongs to communityListing[i - 1].
     */
    private var items = ArrayList<String>()
    private var communityListing: ArrayList<CommunityResponse> = ArrayList()
    /**
     * Label at the chosen community position; the upload check refuses to submit while it still
     * equals the placeholder text.
     */
    private var selectedItem: String = "Select Community"
    /**
     * Id of the chosen community, sent as a string; it stays 0 until a real entry is picked.
     */
    private var selectedItemId = 0
    private lateinit var viewPost: PostViewModel
    private var tagSuggestionList: ArrayList<String> = ArrayList()
    private var itemsTextSize: ArrayList<String> = ArrayList()
    private var itemsTextFont: ArrayList<String> = ArrayList()
    private var itemsTextBackground: ArrayList<String> = ArrayList()
    /**
     * JSON of the styling built in addPostApi; the three fields below hold the labels chosen
     * through the spinners and colour views.
     */
    private var textJson = ""
    private var textSize = ""
    private var textFont = ""
    private var textBackground = ""

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.spinner_text_size)
    lateinit var spinnerTextSize: Spinner

    @BindView(R.id.spinner_text_font)
    lateinit var spinnerTextFont: Spinner

    @BindView(R.id.spinner_background_color)
    lateinit var spinnerBackgroundColor: Spinner

    @BindView(R.id.tv_autocomplete)
    lateinit var tvAutoComplete: AutoCompleteTextView

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView

    @BindView(R.id.tv_upload)
    lateinit var tvUpload: TextView

    @BindView(R.id.et_text)
    lateinit var etText: EditText

    @BindView(R.id.et_description)
    lateinit var etDescription: EditText

    @BindView(R.id.rl_main)
    lateinit var rlMain: RelativeLayout

    @BindView(R.id.view_grey)
    lateinit var viewGrey: View

    @BindView(R.id.view_red)
    lateinit var viewRed: View

    @BindView(R.id.view_black)
    lateinit var viewBlack: View

    @BindView(R.id.view_green)
    lateinit var viewGreen: View

    @BindView(R.id.view_orange)
    lateinit var viewOrange: View

    @BindView(R.id.view_blue)
    lateinit var viewBlue: View


    /**
     * Layout resource id that the CheckLocation base class asks for.
     */
    override fun getContentId(): Int = R.layout.activity_add_text_post

    /**
     * initView must run first because it creates viewPost, which the watcher, the observers and
     * the API calls use; setListing must fill the lists before the three adapter methods read
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setListing()
        listeners()
        addWatcher()
        getMVVMData()
        communityListingApi()
        setTextSizeAdapter()
        setTextFontAdapter()
        setTextBackgroundAdapter()
        // Runs the grey listener so etText starts with the grey colour, matching the "Grey" that
        // initView already stored in textBackground.
        viewGrey.performClick()
    }

    override fun onPermissionGranted() {
        currentLatitude = latitude
        currentLongitude = longitude
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
        completedAddress(currentLatitude.toDouble(), currentLongitude.toDouble())
    }

    /**
     * The `when` branches in listeners compare selections by these exact strings, so a label
     * changed here must also change there.
     */
    private fun setListing() {
        itemsTextSize.clear()
        itemsTextSize.add("14")
        itemsTextSize.add("16")
        itemsTextSize.add("18")
        itemsTextSize.add("20")
        itemsTextSize.add("22")

        itemsTextFont.clear()
        itemsTextFont.add("Arial Regular")
        itemsTextFont.add("Alex Brush Regular")
        itemsTextFont.add("Allura Regular")
        itemsTextFont.add("Great Vibes Regular")
        itemsTextFont.add("Colonna MT")
        itemsTextFont.add("Papey")

        itemsTextBackground.clear()
        itemsTextBackground.add("Grey")
        itemsTextBackground.add("Red")
        itemsTextBackground.add("Black")
        itemsTextBackground.add("Green")
        itemsTextBackground.add("Orange")
        itemsTextBackground.add("Blue")
    }

    /**
     * Tints the spinner background white, shows the closed spinner with the app's item layout and
     * uses the platform layout for the dropdown; the font and background adapters below follow the
     * same pattern.
     */
    private fun setTextSizeAdapter() {
        spinnerTextSize.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP))
        val arrayAdapter: ArrayAdapter<String?> =
            ArrayAdapter<String?>(this, R.layout.simple_spinner_item, itemsTextSize as List<String?>)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerTextSize.setAdapter(arrayAdapter)
    }

    private fun setTextFontAdapter() {
        spinnerTextFont.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP))
        val arrayAdapter: ArrayAdapter<String?> =
            ArrayAdapter<String?>(this, R.layout.simple_spinner_item, itemsTextFont as List<String?>)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerTextFont.setAdapter(arrayAdapter)
    }

    private fun setTextBackgroundAdapter() {
        spinnerBackgroundColor.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP))
        val arrayAdapter: ArrayAdapter<String?> =
            ArrayAdapter<String?>(this, R.layout.simple_spinner_item, itemsTextBackground as List<String?>)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerBackgroundColor.setAdapter(arrayAdapter)
    }

    /**
     * Each non-empty edit of the title field sends its lowercased text to tagSuggestionApi, and
     * the results come back through tagSuggestionData; clearing the field sends nothing.
     */
    private fun addWatcher() {

        tvAutoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    viewPost.tagSuggestionApi(tvAutoComplete.text.toString().lowercase(Locale.getDefault()))
                }
            }
        })
    }

    private fun communityListingApi() {
        // The progress shown here is hidden only by the community observer, and only on a
        // successful response.
        showProgress(this)
        viewPost.communityListingApi()
    }

    private fun getMVVMData() {
        // Observers are bound to this activity's lifecycle, so responses stop arriving once it is
        // destroyed.
        viewPost.communityListingData().observe(this, { response: ListResponse<CommunityResponse> ->
            if (response.isSuccessful) {
                hideProgress()
                // Rebuilds the labels with the placeholder first, then the names in response
                // order. For example, communities A and B give ["Select Community", "A", "B"], and
                // spinner position 2 maps to communityListing[1]. An empty list leaves only the
                // placeholder, and no adapter is set.
                items.clear()
                items.add(0, "Select Community")
                if (response.data != null) {
                    if (response.data!!.size != 0) {
                        communityListing.clear()
                        communityListing.addAll(response.data!!)
                        for (i in response.data!!.indices) {
                            items.add(response.data!![i].name!!)
                        }

                        setSpinnerAdapter()
                    }
                }
            }
        })

        // After a post is created, a null body, a null isEndPopupShow or a value of 0 finishes
        // with result 115; any other value shows the journal-end popup, which decides how the
        // screen closes.
        viewPost.addTextPostData().observe(this, { response: DataResponse<PostResponse> ->
            if (response.isSuccessful) {
                hideProgress()
                if(response.data!=null){
                    if(response.data!!.isEndPopupShow!=null){
                        if(response.data!!.isEndPopupShow!! == 0){
                            val intent = Intent()
                            setResult(115, intent)
                            finish()
                        }else{
                            showJournalEndPopup(response.data!!)
                        }
                    }else{
                        val intent = Intent()
                        setResult(115, intent)
                        finish()
                    }
                }else{
                    val intent = Intent()
                    setResult(115, intent)
                    finish()
                }

            }
        })

        viewPost.tagSuggestionData().observe(this, { response: ListResponse<TagsResponse> ->
            if (response.isSuccessful) {
                hideProgress()
                // Replaces the suggestions with this response's tag names and attaches a new
                // adapter each time, so the dropdown shows only the latest results.
                tagSuggestionList.clear()
                for (i in response.data!!.indices) {
                    tagSuggestionList.add(response.data!![i].tagName!!)
                }
                val arrayAdapter =
                    ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tagSuggestionList)
                tvAutoComplete.setAdapter(arrayAdapter)
            }
        })

        viewPost.endJournalData().observe(this, { response: DataResponse<JournalListingResponse> ->
            hideProgress()
            if (response.isSuccessful) {
                val intent = Intent()
                setResult(115, intent)
                finish()
            }
        })
    }

    /**
     * A non-cancellable dialog, so only its two buttons close it. Submit ends the journal by its
     * journalId, and the endJournalData observer then finishes the activity; the cross finishes
     * with result 115 without ending the journal.
     */
    private fun showJournalEndPopup(postResponse: PostResponse) {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_journal_end)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)

        val tvSubmit = dialog.findViewById<TextView>(R.id.tv_submit)
        val cross = dialog.findViewById<ImageView>(R.id.cross)
        tvSubmit.setOnClickListener {
            dialog.dismiss()
            showProgress(this)
            viewPost.endJournalApi(postResponse.journalId.toString())
        }
        cross.setOnClickListener {
            dialog.dismiss()
            val intent = Intent()
            setResult(115, intent)
            finish()
        }

        dialog.show()
    }

    private fun initView() {
        // The view model is scoped to this activity. The coordinates are copied from the base
        // class right after the permission check, and onPermissionGranted replaces them once it
        // runs.
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        textBackground = "Grey"
        checkPermissionLocation()
        currentLatitude = latitude
        currentLongitude = longitude
    }

    private fun listeners() {
        // Hides the keyboard with three separate helpers before closing.
        back.setOnClickListener {
            UtilJava.hideKeyboardFrom(this, it)
            hideKeyboard(this)
            UtilJava.hideKeyboard(this)
            finish()
        }

        tvLocation.setOnClickListener {
            locationPicker()
        }

        tvUpload.setOnClickListener {
            // Checks run in order and only the first failure is reported: text, title, location
            // label, community and description; only when all pass does the post get sent.
            when {
               etText.text.toString().trim().isEmpty() -> {
                   alertTopError(this, "Please enter text")
                }
                tvAutoComplete.text.toString().trim().isEmpty() -> {
                    alertTopError(this, "Please enter title")
                }
                tvLocation.text.toString().trim().isEmpty() -> {
                    alertTopError(this, "Please select location")
                }
                selectedItem == "Select Community" -> {
                    alertTopError(this, "Please select community")
                }
                etDescription.text.toString().trim().isEmpty() -> {
                    alertTopError(this, "Please enter description")
                }
                else -> {
                    addPostApi()
                }
            }
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // The placeholder is drawn grey and real entries white. Choosing position 0 leaves
                // selectedItemId at its previous value, but selectedItem returns to the
                // placeholder, so upload stays blocked.
                if (position == 0) {
                    (parent!!.getChildAt(0) as TextView).setTextColor(ContextCompat.getColor(this@AddTextPostActivity, R.color.gray))
                } else {
                    (parent!!.getChildAt(0) as TextView).setTextColor(ContextCompat.getColor(this@AddTextPostActivity, R.color.white))
                    // Minus one because items has the placeholder at index 0 while
                    // communityListing does not.
                    selectedItemId = communityListing[position-1].id!!
                }

                selectedItem = items[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerTextSize.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Matches by label text; a label with no branch here would leave textSize and the
                // on-screen size unchanged.
                when {
                    itemsTextSize[position] == "14" -> {
                        textSize = "14"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    }
                    itemsTextSize[position] == "16" -> {
                        textSize = "16"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    }

                    itemsTextSize[position] == "18" -> {
                        textSize = "18"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                    }

                    itemsTextSize[position] == "20" -> {
                        textSize = "20"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    }

                    itemsTextSize[position] == "22" -> {
                        textSize = "22"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerTextFont.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Each branch records the font name that is sent and applies the matching typeface
                // from the inherited getters.
                when {
                    itemsTextFont[position] == "Arial Regular" -> {
                        textFont = "Arial Regular"
                        etText.typeface = getArialRegular()
                    }
                    itemsTextFont[position] == "Alex Brush Regular" -> {
                        textFont = "Alex Brush Regular"
                        etText.typeface = getAlexRegular()
                    }

                    itemsTextFont[position] == "Allura Regular" -> {
                        textFont = "Allura Regular"
                        etText.typeface = getAlluraRegular()
                    }

                    itemsTextFont[position] == "Great Vibes Regular" -> {
                        textFont = "Great Vibes Regular"
                        etText.typeface = getGreatVibes()
                    }

                    itemsTextFont[position] == "Colonna MT" -> {
                        textFont = "Colonna MT"
                        etText.typeface = getColonnaMt()
                    }

                    itemsTextFont[position] == "Papey" -> {
                        textFont = "Papey"
                        etText.typeface = getPapey()
                    }


                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Each colour view stores the colour name that is sent in the JSON and paints etText with
        // the matching colour resource.
        viewGrey.setOnClickListener {
            textBackground = "Grey"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.grey1))
        }

        viewRed.setOnClickListener {
            textBackground = "Red"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
        }

        viewBlack.setOnClickListener {
            textBackground = "Black"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        }

        viewGreen.setOnClickListener {
            textBackground = "Green"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
        }

        viewOrange.setOnClickListener {
            textBackground = "Orange"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        }

        viewBlue.setOnClickListener {
            textBackground = "Blue"
            etText.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
        }

        // Tapping the empty layout dismisses the keyboard.
        rlMain.setOnClickListener {
            UtilJava.hideKeyboardFrom(this, it)
            hideKeyboard(this)
            UtilJava.hideKeyboard(this)
        }
    }


    /**
     * Packs the text and its styling into a TextPostResponse and serialises it to JSON, which goes
     * as the first argument. parseInt needs textSize to hold one of the numeric labels set by the
     * size listener.
     */
    private fun addPostApi() {

        val textPostResponse = TextPostResponse()
        textPostResponse.text = etText.text.toString().trim()
        textPostResponse.fontSize = Integer.parseInt(textSize)
        textPostResponse.font = textFont
        textPostResponse.background = textBackground

        textJson = Gson().toJson(textPostResponse)

        hideKeyboard(this)
        UtilJava.hideKeyboard(this)
        showProgress(this)
        // Arguments are positional strings, so their order must match addTextPostApi's parameter
        // order exactly; the addTextPostData observer handles the reply.
        viewPost.addTextPostApi(
            textJson,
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
     * Called each time a non-empty community list arrives, so the spinner always reflects the
     * latest items.
     */
    private fun setSpinnerAdapter() {
        spinner.background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP))
        val arrayAdapter: ArrayAdapter<String?> =
            ArrayAdapter<String?>(this, R.layout.simple_spinner_item, items as List<String?>)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(arrayAdapter)
    }

    /**
     * Initialises Places with the key from resources, then opens the full-screen autocomplete
     * asking for id, name, address and coordinates; the choice comes back in onActivityResult
     * under placePickerRequest.
     */
    private fun locationPicker() {
        Places.initialize(this, getString(R.string.google_map_key))
        val placesClient = Places.createClient(this)
        Log.d("msg", placesClient.toString())
        val fields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.LAT_LNG
        )
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this)
        startActivityForResult(intent, placePickerRequest)
    }

    /**
     * Only a RESULT_OK reply to placePickerRequest is handled; a cancelled picker leaves the
     * previous location untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placePickerRequest) {
            if (resultCode == Activity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val address = place.address
                val phoneNo = place.phoneNumber
                val loc = place.latLng!!
                Log.e("Tag", "Place: $address$phoneNo" + loc.latitude)
                // The picked place's coordinates replace any GPS-derived ones and are
                // reverse-geocoded to fill the address fields.
                currentLatitude = place.latLng!!.latitude.toString()
                currentLongitude = place.latLng!!.longitude.toString()
                completedAddress(place.latLng!!.latitude, place.latLng!!.longitude)
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address. Any exception, including a null countryName or
     * countryCode, jumps to the outer catch, so tvLocation is not updated and the fields cleared
     * above stay empty.
     */
    private fun completedAddress(centerLat: Double, centerLng: Double) {
        val geocoder: Geocoder
        var addresses: List<Address>?
        geocoder = Geocoder(this, Locale.getDefault())
        try {
            addresses = geocoder.getFromLocation(centerLat, centerLng, 1)
            address = ""
            fullAddress = ""
            pinCode = ""
            city = ""
            if (addresses != null) {
                if (!addresses.isEmpty()) {
                    // The short label prefers the locality and falls back to the feature name when
                    // the locality is null.
                    address = try {
                        addresses[0].locality!!
                    } catch (e: Exception) {
                        addresses[0].featureName.toString()
                    }
                    // The first formatted address line of the result.
                    fullAddress = addresses[0].getAddressLine(0)

                    // A missing postal code is tolerated, and pinCode stays empty.
                    try {
                        pinCode = addresses[0].postalCode!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Without a locality, fall back to the sub-admin area, then the admin area
                    city = try {
                        addresses[0].locality!!
                    } catch (e: Exception) {
                        try {
                            addresses[0].subAdminArea
                        } catch (e2: Exception) {
                            addresses[0].adminArea
                        }
                    }

                    country = addresses[0].countryName!!
                    countryCode = addresses[0].countryCode!!
                    // An empty label makes the upload check report a missing location.
                    if (address.isEmpty()) {
                        tvLocation.text = ""
                    } else {
                        tvLocation.text = address
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard every time the screen returns to the foreground, including after the
     * place picker closes.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard(this)
        UtilJava.hideKeyboard(this)
    }

    /**
     * Calls super first, which starts finishing the screen, and then hides the keyboard.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard(this)
        UtilJava.hideKeyboard(this)
    }


}
