/*
 * The activity collects sign-up details and submits them through AuthViewModel: name, email, phone
 * with dialling code, password, a profile image, and a place picked with Google Places
 * autocomplete. onCreate runs three steps in order: initView creates the view model and reads the
 * device location, listeners attaches the click handlers, and getMVVMData observes the sign-up
 * result. A picked place comes back through onActivityResult, which replaces the stored
 * coordinates and reverse-geocodes them into the location text. The submit handler checks the
 * fields, the image path and the checkbox state with Validator.signUpValidator before signUpApi
 * sends them.
 */
package com.garrenor.ui.authenticate.activity

import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import butterknife.BindView

import com.bumptech.glide.Glide
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.garrenor.R
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.util.others.AnimCheckBox
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.Constants
import com.garrenor.util.others.UtilJava
import com.garrenor.util.others.Validator
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget
import id.zelory.compressor.Compressor

import java.io.File
import java.util.Locale

import kotlinx.coroutines.launch

class SignupActivity : CheckLocation(), AnimCheckBox.OnCheckedChangeListener {
    /**
     * Request code for the Places autocomplete screen; onActivityResult matches on it to recognise
     * the picked place.
     */
    private val placePickerRequest = 111
    @BindView(R.id.country_code)
    lateinit var countryCodePicker: CountryCodePicker

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.i_accept)
    lateinit var i_accept: TextView

    @BindView(R.id.signup)
    lateinit var signup: TextView

    @BindView(R.id.checkbox)
    lateinit var checkBox: AnimCheckBox

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView

    @BindView(R.id.sign_in)
    lateinit var signIn: TextView

    @BindView(R.id.rl_main)
    lateinit var rlMain: RelativeLayout

    private lateinit var viewAuth: AuthViewModel
    var compressedImage: File? = null
    var imagePath = ""
    /**
     * Mirrors the terms checkbox through onChange and is passed to the validator on submit.
     */
    private var isSelected = false
    /**
     * Both codes come from the picker and change together: a phoneCode of "44" gives mCountryCode
     * "+44" and phoneCode "44".
     */
    private var mCountryCode = ""
    private var phoneCode = ""
    /**
     * Kept as strings and first taken from the device location; a place picked in autocomplete
     * overwrites them.
     */
    private var currentLatitude = ""
    private var currentLongitude = ""
    /**
     * Filled by completedAddress from the first geocoder result; of these, only address is shown
     * on screen.
     */
    private var fullAddress = ""
    private var pinCode = ""
    private var address = ""
    private var city = ""
    private var country = ""
    private var countryCode = ""

    override fun getContentId() = R.layout.activity_signup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    private fun getMVVMData() {
        // The progress dialog is hidden on every emission, but navigation happens only when the
        // response succeeded and carries data.
        viewAuth.signUpData().observe(this, { response ->
            CommonMethods.hideProgress()
            if (response.isSuccessful && response.data != null) {
                AppController.mInstance.saveSignUpData(response.data!!)


                val intent = Intent(this@SignupActivity, TermsConditionActivity::class.java)
                // TermsConditionActivity picks its content from the "type" extra; the clickable
                // spans below pass "0" and "1".
                intent.putExtra("type", "3")

                startActivity(intent)

            }
        })

    }

    private fun initView() {
        viewAuth = ViewModelProvider(this)[AuthViewModel::class.java]
        // Coordinates are read right after the permission check; if permission is granted later,
        // onPermissionGranted reads them again.
        checkPermissionLocation()
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
        // Resetting first makes the default country the source of both codes until the listener
        // reports a change.
        countryCodePicker.resetToDefaultCountry()
        mCountryCode = countryCodePicker.getDefaultCountryCodeWithPlus()
        phoneCode = countryCodePicker.getDefaultCountryCode()
        countryCodePicker.setOnCountryChangeListener {
            mCountryCode = "+" + it.phoneCode
            phoneCode = it.phoneCode
        }
    }


    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
        val builder = SpannableStringBuilder()
        val termsAndCon = "I agree to Terms and Conditions"
        val termsSpannable: Spannable =
            Spannable.Factory.getInstance().newSpannable(termsAndCon)
        val privacyPolicy = "& Privacy Policy"
        val privacySpannable: Spannable =
            Spannable.Factory.getInstance().newSpannable(privacyPolicy)
        val termsClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SignupActivity, TermsConditionActivity::class.java)
                intent.putExtra("type", "0")

                startActivity(intent)
            }

            // Overrides the default link styling so the clickable text is drawn white with no
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.white)
                ds.isUnderlineText = false
            }
        }

        val privacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SignupActivity, TermsConditionActivity::class.java)
                intent.putExtra("type", "1")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.white)
                ds.isUnderlineText = false
            }
        }

        termsSpannable.setSpan(termsClick, 0, termsSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(termsSpannable)
        privacySpannable.setSpan(privacyClick, 0, privacySpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" ").append(privacySpannable)
        i_accept.setText(builder)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
        // highlightColor sets the background shown while a link is pressed.
        i_accept.movementMethod = LinkMovementMethod.getInstance()
        i_accept.highlightColor = resources.getColor(R.color.black)


        findViewById<RelativeLayout>(R.id.image_layout).setOnClickListener {
            selectImage()
        }
        checkBox.setOnCheckedChangeListener(this)

        tvLocation.setOnClickListener {
            locationPicker()
        }


        // The root content view is passed to the validator along with the raw field values and the
        // checkbox state.
        signup.setOnClickListener {
            val image = imagePath
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val email = findViewById<EditText>(R.id.et_email).text.toString()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            val location = findViewById<TextView>(R.id.tv_location).text.toString()
            val pass = findViewById<EditText>(R.id.et_password).text.toString()
            val confirmPass = findViewById<EditText>(R.id.et_confirm_password).text.toString()
            if (Validator.signUpValidator(image, name, email, phone, location, pass, confirmPass, isSelected, this.window.decorView.findViewById(android.R.id.content))) {
                signUpApi()
            }
        }

        signIn.setOnClickListener {
            val intent = Intent(this@SignupActivity, LoginActivity::class.java)
            // These flags clear the existing task, so the login screen starts as the only
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

        rlMain.setOnClickListener {
            // Both keyboard helpers are called when the background is tapped.
            CommonMethods.hideKeyboard(this)
            UtilJava.hideKeyboard(this)
        }
    }


    private fun locationPicker() {
        val context = this@SignupActivity


        // Places is initialised with the map key from resources each time the picker opens, before
        // a client is created.
        Places.initialize(context, getString(R.string.google_map_key))


        val placesClient = Places.createClient(context)
        Log.d("msg", placesClient.toString())


        // onActivityResult relies on LAT_LNG being among these requested fields, because it reads
        // place.latLng.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)

        // Start the autocomplete intent.
        val intentAuto = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN, fields
        ).build(context)
        // The chosen place returns to onActivityResult under placePickerRequest.
        startActivityForResult(intentAuto, placePickerRequest)


    }

    private fun selectImage() {
        val context = this
        // The picker allows a single image, can use the camera, and shows four columns.
        Album.image(this) // Image selection.
            .singleChoice().camera(true).columnCount(4).widget(
                Widget.newDarkBuilder(context).title(getString(R.string.app_name)).toolBarColor(ContextCompat.getColor(context, R.color.colorPrimary)).statusBarColor(ContextCompat.getColor(context, R.color.colorPrimary)).build()
            ).onResult { result ->
                val size: Int = result.size
                for (i in 0 until size) {
                    // Compression runs in a lifecycle coroutine. imagePath takes the compressed
                    // file, while the preview loads the original path; with single choice the list
                    // normally holds one image.
                    lifecycleScope.launch {
                        compressedImage = Compressor.compress(context, File(result[i].path));
                        imagePath = compressedImage!!.absolutePath
                        Glide.with(this@SignupActivity).load(result[i].path).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(findViewById<ImageView>(R.id.img_profile))
                    }
                }
            }.onCancel {

            }.start()
    }


    /**
     * Reads the fields again instead of taking them from the click handler. The country code sent
     * is phoneCode, the dialling code without "+".
     */
    private fun signUpApi() {
        // The dialog shown here is hidden by the observer in getMVVMData when the result arrives.
        CommonMethods.showProgress(this)

        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val email = findViewById<EditText>(R.id.et_email).text.toString()
        val pass = findViewById<EditText>(R.id.et_password).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val location = findViewById<TextView>(R.id.tv_location).text.toString()

        // Besides the form data, the request carries the current coordinates (device or picked),
        // the device type constant, the stored device token and the compressed image path.
        viewAuth.signUpApi(name, email, pass, phoneCode, phone, location, currentLatitude, currentLongitude, Constants.DEVICE_TYPE, AppController.mInstance.getDeviceToken(), imagePath)
    }

    /**
     * Repeats the coordinate read and save from initView once location permission is granted.
     */
    override fun onPermissionGranted() {
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude", currentLatitude)
        AppController.mInstance.setString("currentLongitude", currentLongitude)
    }

    override fun onChange(view: AnimCheckBox?, checked: Boolean) {
        // Only the terms checkbox is handled; other ids fall through the when.
        when (view!!.id) {
            R.id.checkbox -> {
                isSelected = checked
            }
        }
    }


    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placePickerRequest) {
            // data is unwrapped only on RESULT_OK, and the place is expected to carry coordinates.
            if (resultCode == RESULT_OK) {

                val place = Autocomplete.getPlaceFromIntent(data!!)
                val placeAddress =
                    place.address
                val phoneNumber =
                    place.phoneNumber
                val latLng = place.latLng

                Log.e("Tag", "Place: $placeAddress$phoneNumber${latLng!!.latitude}")

                // The picked coordinates replace the device ones for the sign-up request but are
                // not written back to AppController here.
                currentLatitude = place.latLng!!.latitude.toString()
                currentLongitude = place.latLng!!.longitude.toString()
                completedAddress(place.latLng!!.latitude, place.latLng!!.longitude)

            }
        }
    }


    /**
     * Reverse-geocodes one result on the calling thread, which is the main thread when called from
     * onActivityResult. The address, fullAddress, pinCode and city fields are cleared first, so a
     * lookup with no results leaves them blank, while country and countryCode keep their earlier
     * values.
     */
    private fun completedAddress(centerLat: Double, centerLng: Double) {

        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses = geocoder.getFromLocation(centerLat, centerLng, 1)
            address = ""
            fullAddress = ""
            pinCode = ""
            city = ""
            if (addresses != null && !addresses.isEmpty()) {

                // These are non-null String properties, so assigning a null platform value from
                // Address throws; the catch then acts as a null fallback, here to featureName.
                address = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    addresses[0].featureName.toString()
                }
                fullAddress = addresses[0].getAddressLine(0)

                try {
                    // A null postal code throws and is caught, leaving pinCode at the "" set
                    // above.
                    pinCode = addresses[0].postalCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The city falls back from locality to subAdminArea to adminArea, each step
                // reached only when the one before is null.
                city = try {
                    addresses[0].locality
                } catch (e: Exception) {
                    try {
                        addresses[0].subAdminArea
                    } catch (e: Exception) {
                        addresses[0].adminArea
                    }
                }

                // These two assignments sit outside the inner try blocks. A null value here throws
                // to the outer catch, and tvLocation is then left unchanged.
                country = addresses[0].countryName
                countryCode = addresses[0].countryCode


                // The screen shows the short address (locality or feature name), not fullAddress.
                if (address.isEmpty()) {
                    tvLocation.text = ""
                } else {
                    tvLocation.text = address
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
