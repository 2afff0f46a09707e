/*
 * Edits an existing text post. The post arrives as the serializable "postModel" extra, and its
 * text, styling, title, location, community and description are loaded into the form; Upload sends
 * the edited values through PostViewModel. Network results come back through three LiveData
 * observers, which hide the progress dialog, fill the community spinner or tag suggestions, or
 * close the screen with result code 115. The string fields textSize, textFont and textBackground
 * hold the current styling. setData, the spinner listeners and the color views write them, and
 * editTextPostApi serializes them into the text JSON. A location comes from the Places
 * autocomplete screen, and reverse geocoding then fills the address fields.
 */
package com.garrenor.ui.post.activity

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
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
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.textPostResponse.TextPostResponse
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.UtilJava
import java.util.Locale

class EditTextPostActivity : BaseActivity() {

    @BindView(R.id.tv_upload)
    lateinit var tvUpload: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.et_text)
    lateinit var etText: EditText

    @BindView(R.id.tv_autocomplete)
    lateinit var tvAutoComplete: AutoCompleteTextView

    @BindView(R.id.et_description)
    lateinit var etDescription: EditText

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView

    @BindView(R.id.rl_main)
    lateinit var rlMain: RelativeLayout

    @BindView(R.id.spinner)
    lateinit var spinner: Spinner

    @BindView(R.id.spinner_background_color)
    lateinit var spinnerBackgroundColor: Spinner

    @BindView(R.id.spinner_text_size)
    lateinit var spinnerTextSize: Spinner

    @BindView(R.id.spinner_text_font)
    lateinit var spinnerTextFont: Spinner

    @BindView(R.id.view_grey)
    lateinit var viewGrey: View

    @BindView(R.id.view_red)
    lateinit var viewRed: View

    @BindView(R.id.view_blue)
    lateinit var viewBlue: View

    @BindView(R.id.view_black)
    lateinit var viewBlack: View

    @BindView(R.id.view_green)
    lateinit var viewGreen: View

    @BindView(R.id.view_orange)
    lateinit var viewOrange: View

    /**
     * Request code for the Places autocomplete launch, so onActivityResult only handles the result
     * that locationPicker asked for.
     */
    private val placePickerRequest = 111
    /**
     * Coordinates are kept as the strings sent to the API. setData copies them from the post, and
     * onActivityResult stores Double.toString of the picked place, e.g. 12.97 becomes "12.97".
     */
    private var currentLatitude = ""
    private var currentLongitude = ""
    /**
     * Only completedAddress fills fullAddress, pinCode, address, city and countryCode, so an
     * upload without a new place pick sends them as empty strings. country is the one address part
     * that setData also restores from the post.
     */
    private var fullAddress = ""
    private var pinCode = ""
    private var address = ""
    private var city = ""
    private var country = ""
    private var countryCode = ""
    /**
     * Community id sent on upload. It starts as the post's communityId and changes only when the
     * user picks a real community in the spinner.
     */
    private var selectedItemId = 0
    /**
     * Labels of the community spinner. Index 0 is a placeholder slot, first the post's community
     * name and then "Select Community". Each index i greater than 0 matches communityListing[i -
     * 1].
     */
    private var items = ArrayList<String>()
    private var communityListing = ArrayList<CommunityResponse>()

    private lateinit var viewPost: PostViewModel
    /**
     * Upload validation checks this value: "Select Community" blocks the upload, and any other
     * value lets it pass.
     */
    private var selectedItem = ""
    private var postResponse = PostResponse()
    private var tagSuggestionList = ArrayList<String>()
    private var itemsTextSize = ArrayList<String>()
    private var itemsTextFont = ArrayList<String>()
    private var itemsTextBackground = ArrayList<String>()
    /**
     * Gson JSON of the TextPostResponse built in editTextPostApi, passed to the view model as one
     * string argument.
     */
    private var textJson = ""
    private var textSize = ""
    private var textFont = ""
    private var textBackground = ""
    /**
     * These flags mark a spinner's first onItemSelected callback. isFirstTime serves the community
     * spinner. isFirstTimeFont and isFirstTimeSize serve the font and size spinners, and setData
     * sets them to true so that the first callback re-applies the post's saved value.
     */
    private var isFirstTime = false
    private var isFirstTimeFont = false
    private var isFirstTimeSize = false

    override fun getContentId(): Int {
        return R.layout.activity_edit_text_post
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setListing must fill the size and font lists before setData looks up indexes and before
        // the adapters wrap them. initView runs before addWatcher, so the title that setData
        // writes into tvAutoComplete fires no tag suggestion request. initView also runs before
        // getMVVMData and communityListingApi, because both dereference the lateinit viewPost. The
        // style adapters are attached last, after setData has already called setSelection on those
        // spinners.
        setListing()
        listeners()
        initView()
        addWatcher()
        getMVVMData()
        communityListingApi()
        setTextSizeAdapter()
        setTextFontAdapter()
        setTextBackgroundAdapter()
    }

    /**
     * Fills the choice lists in a fixed order. setData selects size and font positions by literal
     * index (0 to 4 for sizes, 0 to 5 for fonts), so reordering these lists breaks those indexes.
     * clear() keeps a repeated call from duplicating entries.
     */
    private fun setListing() {
        itemsTextSize.clear()
        itemsTextSize.add("14")   //0
        itemsTextSize.add("16")  //1
        itemsTextSize.add("18")   //2
        itemsTextSize.add("20")   //3
        itemsTextSize.add("22")   //4


        itemsTextFont.clear()
        itemsTextFont.add("Arial Regular") // 0
        itemsTextFont.add("Alex Brush Regular") //1
        itemsTextFont.add("Allura Regular") // 2
        itemsTextFont.add("Great Vibes Regular")  //3
        itemsTextFont.add("Colonna MT") //4
        itemsTextFont.add("Papey")  // 5

        // These labels are the same strings that the color views and setData store in
        // textBackground.
        itemsTextBackground.clear()
        itemsTextBackground.add("Grey")
        itemsTextBackground.add("Red")
        itemsTextBackground.add("Black")
        itemsTextBackground.add("Green")
        itemsTextBackground.add("Orange")
        itemsTextBackground.add("Blue")

    }

    /**
     * Tints the spinner's background drawable white with SRC_ATOP, then binds itemsTextSize with
     * the app's own closed-item layout and the platform drop-down layout. The listener set in
     * listeners() handles selections.
     */
    private fun setTextSizeAdapter() {
        spinnerTextSize.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    this,
                    R.color.white
                ), BlendModeCompat.SRC_ATOP
            )
        val adapterTextSize =
            ArrayAdapter(this, R.layout.simple_spinner_item, itemsTextSize)
        adapterTextSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTextSize.adapter = adapterTextSize
    }

    /**
     * Same pattern as setTextSizeAdapter, applied to the font name list.
     */
    private fun setTextFontAdapter() {
        spinnerTextFont.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    this,
                    R.color.white
                ), BlendModeCompat.SRC_ATOP
            )
        val adapterTextFont =
            ArrayAdapter(this, R.layout.simple_spinner_item, itemsTextFont)
        adapterTextFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTextFont.adapter = adapterTextFont
    }

    /**
     * Same pattern, applied to the background color names. The color itself is applied only by the
     * color views and setData.
     */
    private fun setTextBackgroundAdapter() {
        spinnerBackgroundColor.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    this,
                    R.color.white
                ), BlendModeCompat.SRC_ATOP
            )
        val adapterTextBackground =
            ArrayAdapter(this, R.layout.simple_spinner_item, itemsTextBackground)
        adapterTextBackground.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBackgroundColor.adapter = adapterTextBackground

    }

    /**
     * Each non-empty change of the title box sends the text, lowercased with the default locale,
     * to tagSuggestionApi. The answer arrives in the tagSuggestionData observer, which replaces
     * the dropdown adapter. Clearing the field sends nothing and leaves the previous suggestions
     * in place.
     */
    private fun addWatcher() {
        tvAutoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty())
                    viewPost.tagSuggestionApi(
                        tvAutoComplete.text.toString().lowercase(Locale.getDefault())
                    )
            }
        })
    }

    /**
     * Shows the progress dialog and requests the community list. The communityListingData observer
     * hides the dialog when the response succeeds.
     */
    private fun communityListingApi() {
        CommonMethods.showProgress(this)
        viewPost.communityListingApi()
    }

    private fun getMVVMData() {
        // Registers the three observers with this activity as lifecycle owner, so their callbacks
        // stop once it is destroyed. Each success branch hides the progress dialog, and an
        // unsuccessful response does nothing here.
        viewPost.communityListingData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                items.clear()
                // Slot 0 starts as the post's current community name, so postResponse.community
                // and its name must be non-null here or the !! throws. Example: a post in
                // community C and a response [A, B] give items [C, A, B] and communityListing [A,
                // B].
                items.add(0, postResponse.community!!.name!!)
                if (response.data != null && response.data!!.size != 0) {
                    communityListing.clear()
                    communityListing.addAll(response.data!!)
                    for (i in response.data!!.indices) {
                        items.add(response.data!![i].name!!)
                        // After the loop, selectedItem is the last name in the response, B in the
                        // example. The community spinner's first callback at position 0 keeps it,
                        // so an untouched spinner passes the upload check while selectedItemId
                        // still holds the post's communityId.
                        selectedItem = response.data!![i].name!!
                    }
                    setSpinnerAdapter()
                }
            }
        })

        viewPost.editTextPostData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                val returnIntent = Intent()
                // Returns result code 115 with an empty intent to the launching screen, then
                // closes.
                setResult(115, returnIntent)
                finish()
            }
        })

        viewPost.tagSuggestionData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                tagSuggestionList.clear()
                // On success, response.data and every tagName must be non-null, or the !! throws.
                // A fresh adapter is set for each response, so the dropdown shows only the latest
                // suggestions.
                for (i in response.data!!.indices) {
                    tagSuggestionList.add(response.data!![i].tagName!!)
                }
                val tagAdapter: ArrayAdapter<String> =
                    ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tagSuggestionList)
                tvAutoComplete.setAdapter(tagAdapter)
            }
        })
    }

    private fun initView() {
        // viewPost must exist before the observers and API calls that onCreate runs after this.
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        // Without the extra, postResponse stays an empty PostResponse, yet the community observer
        // reads postResponse.community with !!, so the screen expects callers to pass "postModel".
        if (intent.getSerializableExtra("postModel") != null) {
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
            setData(postResponse)
        }
    }

    /**
     * All styling is read from the first postMedia entry's textJson, which must exist or the !!
     * throws. Each style is matched by exact string, and fontSize is compared through toString. A
     * saved size such as 15 matches no branch, and the size spinner's first callback then fills
     * textSize from its position.
     */
    private fun setData(postResponse: PostResponse) {

        if (postResponse.postMedia!![0].textJson!!.text != null) {
            etText.setText(postResponse.postMedia!![0].textJson!!.text)
        }

        if (postResponse.postMedia!![0].textJson!!.fontSize != null) {
            isFirstTimeSize = true
            if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "14") {
                // The size spinner has no adapter yet at this point, because onCreate attaches it
                // after initView. The first callback in listeners() repeats this selection through
                // itemsTextSize.indexOf.
                spinnerTextSize.setSelection(0)
                textSize = "14"
                // COMPLEX_UNIT_SP makes the size scale with the user's font-size setting.
                etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "16") {
                spinnerTextSize.setSelection(1)
                textSize = "16"
                etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "18") {
                spinnerTextSize.setSelection(2)
                textSize = "18"
                etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "20") {
                spinnerTextSize.setSelection(3)
                textSize = "20"
                etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
            } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "22") {
                spinnerTextSize.setSelection(itemsTextSize.indexOf("22"))
                textSize = "22"
                etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
            }
        }

        // isFirstTimeFont is set only when the post has a saved font. A saved name missing from
        // itemsTextFont matches no branch, which leaves textFont empty.
        if (postResponse.postMedia!![0].textJson!!.font != null) {
            isFirstTimeFont = true
            if (postResponse.postMedia!![0].textJson!!.font == "Arial Regular") {
                spinnerTextFont.setSelection(0)
                textFont = "Arial Regular"
                etText.typeface = arialRegular
            } else if (postResponse.postMedia!![0].textJson!!.font == "Alex Brush Regular") {
                spinnerTextFont.setSelection(1)
                textFont = "Alex Brush Regular"
                etText.typeface = alexRegular
            } else if (postResponse.postMedia!![0].textJson!!.font == "Allura Regular") {
                spinnerTextFont.setSelection(2)
                textFont = "Allura Regular"
                etText.typeface = alluraRegular
            } else if (postResponse.postMedia!![0].textJson!!.font == "Great Vibes Regular") {
                spinnerTextFont.setSelection(3)
                textFont = "Great Vibes Regular"
                etText.typeface = greatVibes
            } else if (postResponse.postMedia!![0].textJson!!.font == "Colonna MT") {
                spinnerTextFont.setSelection(4)
                textFont = "Colonna MT"
                etText.typeface = colonnaMt
            } else if (postResponse.postMedia!![0].textJson!!.font == "Papey") {
                spinnerTextFont.setSelection(5)
                textFont = "Papey"
                etText.typeface = papey
            }
        }

        // Only the color is applied here, and the background spinner's selection is left as is. An
        // unmatched name leaves textBackground empty, and it is sent that way unless a color view
        // is tapped.
        if (postResponse.postMedia!![0].textJson!!.background != null) {
            if (postResponse.postMedia!![0].textJson!!.background == "Grey") {
                textBackground = "Grey"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.grey1))
            } else if (postResponse.postMedia!![0].textJson!!.background == "Red") {
                textBackground = "Red"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            } else if (postResponse.postMedia!![0].textJson!!.background == "Black") {
                textBackground = "Black"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            } else if (postResponse.postMedia!![0].textJson!!.background == "Green") {
                textBackground = "Green"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
            } else if (postResponse.postMedia!![0].textJson!!.background == "Orange") {
                textBackground = "Orange"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            } else if (postResponse.postMedia!![0].textJson!!.background == "Blue") {
                textBackground = "Blue"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
            }
        }


        if (postResponse.title != null) {
            tvAutoComplete.setText(postResponse.title)
        }
        // The id is kept even though the spinner later shows a placeholder, so an untouched
        // spinner re-sends the post's own community.
        if (postResponse.communityId != null) {
            selectedItemId = postResponse.communityId!!
        }
        if (postResponse.location != null) {
            tvLocation.text = postResponse.location!!
        }
        if (postResponse.latitude != null) {
            currentLatitude = postResponse.latitude!!
        }
        if (postResponse.longitude != null) {
            currentLongitude = postResponse.longitude!!
        }
        if (postResponse.country != null) {
            country = postResponse.country!!
        }
        if (postResponse.description != null) {
            etDescription.setText(postResponse.description)
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            CommonMethods.hideKeyboard(this)
            finish()
        }

        tvLocation.setOnClickListener {
            locationPicker()
        }

        // Validation checks the fields in this order and reports only the first failure. The
        // location check reads tvLocation's text, which setData restores from the post, so the
        // user need not pick a place again. editTextPostApi is called only when every check
        // passes.
        tvUpload.setOnClickListener {
            when {
                etText.text.toString().trim().isEmpty() -> {
                    CommonMethods.alertTopError(this, "Please enter text")
                }
                tvAutoComplete.text.toString().trim().isEmpty() -> {
                    CommonMethods.alertTopError(this, "Please enter title")
                }
                tvLocation.text.toString().trim().isEmpty() -> {
                    CommonMethods.alertTopError(this, "Please select location")
                }
                selectedItem == "Select Community" -> {
                    CommonMethods.alertTopError(this, "Please select community")
                }
                etDescription.text.toString().trim().isEmpty() -> {
                    CommonMethods.alertTopError(this, "Please enter description")
                }
                else -> {
                    editTextPostApi()
                }
            }
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // This same items list backs the spinner's adapter, so every callback overwrites
                // slot 0 with "Select Community" in the list. After the first callback, the list
                // no longer holds the post's community name.
                items.removeAt(0)
                items.add(0, "Select Community")
                // Position 0 is the placeholder, shown grey, while real choices are white. The
                // first callback, fired for the initial selection, only flips isFirstTime and
                // keeps selectedItem. Any later choice of position 0 sets selectedItem to "Select
                // Community", which blocks upload. Both branches yield true, so the flag never
                // resets.
                if (position == 0) {
                    isFirstTime = if (isFirstTime) {
                        selectedItem = items[position]
                        true
                    } else {
                        true
                    }
                    (parent!!.getChildAt(0) as TextView).setTextColor(
                        ContextCompat.getColor(this@EditTextPostActivity, R.color.gray)
                    )
                } else {
                    (parent!!.getChildAt(0) as TextView).setTextColor(
                        ContextCompat.getColor(this@EditTextPostActivity, R.color.white)
                    )
                    // Positions are offset by one because of the extra slot 0. Picking position 2
                    // in [Select Community, A, B] reads communityListing[1], which is B's id.
                    selectedItemId = communityListing[position-1].id!!
                    selectedItem = items[position]
                }
            }
        }

        spinnerTextSize.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // isFirstTimeSize is set by setData only when the post has a saved fontSize. The
                // first callback then re-applies that saved size instead of trusting the spinner's
                // reported position (a size outside the list takes that position), and every later
                // callback follows the user's pick.
                if (isFirstTimeSize) {
                    isFirstTimeSize = false
                    if (postResponse.postMedia!![0].textJson!!.fontSize != null) {
                        if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "14") {
                            // If this setSelection moves the spinner, the next callback arrives
                            // with the flag already cleared and applies the same size again
                            // through the else branch.
                            spinnerTextSize.setSelection(itemsTextSize.indexOf("14"))
                            textSize = "14"
                            etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                        } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "16") {
                            spinnerTextSize.setSelection(itemsTextSize.indexOf("16"))
                            textSize = "16"
                            etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                        } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "18") {
                            spinnerTextSize.setSelection(itemsTextSize.indexOf("18"))
                            textSize = "18"
                            etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                        } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "20") {
                            spinnerTextSize.setSelection(itemsTextSize.indexOf("20"))
                            textSize = "20"
                            etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                        } else if (postResponse.postMedia!![0].textJson!!.fontSize.toString() == "22") {
                            spinnerTextSize.setSelection(itemsTextSize.indexOf("22"))
                            textSize = "22"
                            etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
                        } else {
                            textSize = itemsTextSize[position]
                        }
                    }
                } else {
                    // Later callbacks map the picked label to textSize and an SP size. The five
                    // labels are exactly itemsTextSize, so each position hits one branch.
                    isFirstTimeSize = false
                    if (itemsTextSize[position] == "14") {
                        textSize = "14"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    } else if (itemsTextSize[position] == "16") {
                        textSize = "16"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    } else if (itemsTextSize[position] == "18") {
                        textSize = "18"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    } else if (itemsTextSize[position] == "20") {
                        textSize = "20"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                    } else if (itemsTextSize[position] == "22") {
                        textSize = "22"
                        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
                    }
                }
            }
        }

        spinnerTextFont.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Mirrors the size listener's first-callback handling for fonts. A saved font
                // outside itemsTextFont has no fallback here, so textFont stays empty until the
                // user picks a font.
                if (isFirstTimeFont) {
                    isFirstTimeFont = false
                    if (postResponse.postMedia!![0].textJson!!.font != null) {
                        if (postResponse.postMedia!![0].textJson!!.font == "Arial Regular") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Arial Regular"))
                            textFont = "Arial Regular"
                            etText.typeface = arialRegular
                        } else if (postResponse.postMedia!![0].textJson!!.font == "Alex Brush Regular") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Alex Brush Regular"))
                            textFont = "Alex Brush Regular"
                            etText.typeface = alexRegular
                        } else if (postResponse.postMedia!![0].textJson!!.font == "Allura Regular") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Allura Regular"))
                            textFont = "Allura Regular"
                            etText.typeface = alluraRegular
                        } else if (postResponse.postMedia!![0].textJson!!.font == "Great Vibes Regular") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Great Vibes Regular"))
                            textFont = "Great Vibes Regular"
                            etText.typeface = greatVibes
                        } else if (postResponse.postMedia!![0].textJson!!.font == "Colonna MT") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Colonna MT"))
                            textFont = "Colonna MT"
                            etText.typeface = colonnaMt
                        } else if (postResponse.postMedia!![0].textJson!!.font == "Papey") {
                            spinnerTextFont.setSelection(itemsTextFont.indexOf("Papey"))
                            textFont = "Papey"
                            etText.typeface = papey
                        }
                    }
                } else {
                    // Later picks set textFont and the typeface from the label at position. When
                    // the post had no saved font, the first callback lands here with position 0
                    // and sets Arial Regular.
                    isFirstTimeFont = false
                    if (itemsTextFont[position] == "Arial Regular") {
                        textFont = "Arial Regular"
                        etText.typeface = arialRegular
                    } else if (itemsTextFont[position] == "Alex Brush Regular") {
                        textFont = "Alex Brush Regular"
                        etText.typeface = alexRegular
                    } else if (itemsTextFont[position] == "Allura Regular") {
                        textFont = "Allura Regular"
                        etText.typeface = alluraRegular
                    } else if (itemsTextFont[position] == "Great Vibes Regular") {
                        textFont = "Great Vibes Regular"
                        etText.typeface = greatVibes
                    } else if (itemsTextFont[position] == "Colonna MT") {
                        textFont = "Colonna MT"
                        etText.typeface = colonnaMt
                    } else if (itemsTextFont[position] == "Papey") {
                        textFont = "Papey"
                        etText.typeface = papey
                    }
                }
            }
        }


        // Each color view stores its label in textBackground, the value sent on upload, and tints
        // the text box. These labels must stay the ones that setData recognizes when loading a
        // post.
        viewGrey.setOnClickListener {
            run {
                textBackground = "Grey"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.grey1))
            }
        }

        viewRed.setOnClickListener {
            run {
                textBackground = "Red"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            }
        }

        viewBlack.setOnClickListener {
            run {
                textBackground = "Black"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            }
        }

        viewGreen.setOnClickListener {
            run {
                textBackground = "Green"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
            }
        }

        viewOrange.setOnClickListener {
            run {
                textBackground = "Orange"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            }
        }

        viewBlue.setOnClickListener {
            run {
                textBackground = "Blue"
                etText.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
            }
        }

        // A tap on the root layout hides the keyboard through both helper classes.
        rlMain.setOnClickListener {
            CommonMethods.hideKeyboard(this)
            UtilJava.hideKeyboard(this)
        }
    }

    /**
     * Serializes the styled text into JSON and sends it together with the other form fields as
     * strings. The progress dialog shown here is hidden by the editTextPostData observer, which
     * also closes the screen on success. textFont and textBackground may be empty strings when the
     * post had no recognised value and the user changed nothing.
     */
    private fun editTextPostApi() {
        val textPostResponse = TextPostResponse()
        textPostResponse.text = etText.text.toString().trim()
        // textSize must be one of the itemsTextSize strings. An empty string here throws
        // NumberFormatException. The size spinner's first callback fills it even when the post had
        // no saved size, or one outside the list.
        textPostResponse.fontSize = textSize.toInt()
        textPostResponse.font = textFont
        textPostResponse.background = textBackground

        textJson = Gson().toJson(textPostResponse)

        CommonMethods.hideKeyboard(this)
        UtilJava.hideKeyboard(this)
        CommonMethods.showProgress(this)
        // Arguments are positional: post id, text JSON, title, location label, latitude,
        // longitude, community id, description, then country, countryCode, fullAddress, city and
        // pinCode. The last four hold empty strings unless a place was picked on this screen.
        viewPost.editTextPostApi(postResponse.id.toString(),
            textJson,
            tvAutoComplete.text.toString().trim(),
            tvLocation.text.toString().trim(),
            currentLatitude,
            currentLongitude,
            selectedItemId.toString(),
            etDescription.text.toString().trim(), country,countryCode, fullAddress,city,pinCode )
    }

    /**
     * Binds the items list itself rather than a copy, so the community spinner listener's later
     * edits to items change this adapter's backing list. Binding the adapter leads to the
     * listener's first callback at position 0.
     */
    private fun setSpinnerAdapter() {
        spinner.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    this,
                    R.color.white
                ), BlendModeCompat.SRC_ATOP
            )
        val adapter =
            ArrayAdapter(this@EditTextPostActivity, R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.adapter = adapter
    }

    /**
     * Initializes Places with the map key resource on each tap and opens the full-screen
     * autocomplete, asking for the id, name, address and coordinates. The chosen place comes back
     * in onActivityResult under placePickerRequest. The created client is only written to the log.
     */
    private fun locationPicker() {

        Places.initialize(this, getString(R.string.google_map_key))
       val placesClient = Places.createClient(this)
        Log.d("msg", placesClient.toString())
        val fields =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(this)
        startActivityForResult(intent, placePickerRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code changes nothing. On success, the coordinates
        // are stored as strings and passed on for reverse geocoding. latLng is one of the
        // requested fields, and the !! throws if it is absent.
        if (requestCode == placePickerRequest && resultCode == RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data!!)
            val address = place.address
            val phone = place.phoneNumber
            val latlng = place.latLng
            Log.e("Tag", "Place: " + address + phone + latlng!!.latitude)
            currentLatitude = place.latLng!!.latitude.toString()
            currentLongitude = place.latLng!!.longitude.toString()
            completedAddress(place.latLng!!.latitude, place.latLng!!.longitude)
        }
    }

    /**
     * Reverse-geocodes the coordinates with the device locale, asking for at most one result.
     * address, fullAddress, pinCode and city are reset first, but country and countryCode are not.
     * An empty result therefore keeps the old country and the old location label, while the
     * coordinates are already the new ones.
     */
    private fun completedAddress(centerLat: Double, centerLng: Double) {
        var addresses: List<Address>? = null
        val geocoder: Geocoder
        geocoder = Geocoder(this, Locale.getDefault())
        try {
            addresses = geocoder.getFromLocation(centerLat, centerLng, 1)
            address = ""
            fullAddress = ""
            pinCode = ""
            city = ""
            if (addresses != null && addresses.isNotEmpty()) {
                // Storing a platform-typed null into the non-null String property makes Kotlin
                // throw. A missing locality therefore falls into the catch, and featureName is
                // used instead.
                address = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    addresses[0].featureName.toString()
                }
                fullAddress = addresses[0].getAddressLine(0)
                try {
                    // A missing postal code throws the same way and is caught, which leaves
                    // pinCode as the empty string set above.
                    pinCode = addresses[0].postalCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // city falls back from locality to subAdminArea to adminArea, and each step is
                // taken only when the previous value is null.
                city = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    try {
                        addresses[0].subAdminArea
                    } catch (e2: Exception) {
                        addresses[0].adminArea
                    }
                }
                // A null country name or code throws to the outer catch, which skips the
                // tvLocation update below.
                country = addresses[0].countryName
                countryCode = addresses[0].countryCode

                // An empty locality clears the label. Upload validation checks tvLocation, so an
                // empty label blocks upload until another place is picked.
                if (address.isEmpty()) {
                    tvLocation.text = ""
                } else {
                    tvLocation.text = address
                }
            }
        } catch (e: Exception) {
            // Any failure, the geocoder call included, is only printed, and values already
            // assigned above keep their new contents.
            e.printStackTrace()
        }
    }
}
