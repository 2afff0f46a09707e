/*
 * Runs a profile editing screen: it fills the form from a ProfileResponse passed as the
 * "profileModel" intent extra, lets the user pick a photo and a place, and sends the edited values
 * through ProfileViewModel. Fields such as the coordinates, address, phoneCode and mAlbumFiles are
 * first seeded from the device location and the incoming profile. The photo and place pickers then
 * overwrite them, and editProfileApi reads them when Update is tapped. A successful response
 * observed in getMVVMData hides the progress, returns result code 200 and closes the screen.
 */
package com.garrenor.ui.profile.activity

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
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
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CheckLocation
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import id.zelory.compressor.Compressor

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Relies on CheckLocation for the layout id hook, checkPermissionLocation,
 * getLatitude/getLongitude and the onPermissionGranted callback.
 */
class EditProfileActivity : CheckLocation() {

    //              Block variables
    private lateinit var viewProfile : ProfileViewModel

    /**
     * Lets onActivityResult recognise the result coming back from the Places autocomplete screen.
     */
    private val placePickerRequest = 111

    /**
     * Holds the most recent file produced by Compressor in selectImage.
     */
    var compressedImage: File?=null
    var imagePath = ""

    /**
     * mCountryCode keeps the plus sign and phoneCode does not, so picking dial code 91 gives "+91"
     * and "91"; only phoneCode is sent to the API.
     */
    private var mCountryCode = ""
    private var phoneCode = ""

    /**
     * Coordinates are kept as strings and replaced in order: device location in initView, saved
     * profile values in setData, then a picked place in onActivityResult.
     */
    private var currentLatitude = ""
    private var currentLongitude = ""
    /**
     * Filled by completedAddress; of these, only address is sent in editProfileApi.
     */
    private var fullAddress = ""
    private var pinCode = ""
    private var address: String = ""
    private var city: String = ""
    private var country: String = ""
    private var countryCode: String = ""

    /**
     * Empty default, used as is when no profile extra is passed.
     */
    private var profileResponse: ProfileResponse = ProfileResponse()

    //    ini the views
    @BindView(R.id.back)
    lateinit var back : ImageView

    @BindView(R.id.iv_profile)
    lateinit var ivProfile : ImageView

    @BindView(R.id.et_name)
    lateinit var etName : EditText

    @BindView(R.id.et_email)
    lateinit var etEmail : EditText

    @BindView(R.id.country_code)
    lateinit var countryCodePicker : CountryCodePicker

    @BindView(R.id.et_phone)
    lateinit var etPhone : EditText

    @BindView(R.id.tv_location)
    lateinit var tvLocation : TextView

    @BindView(R.id.update)
    lateinit var update : TextView

    override fun getContentId(): Int {
        return R.layout.activity_edit_profile
    }

    /**
     * initView must run first because it assigns the lateinit viewProfile that getMVVMData
     * observes; reversing the calls would throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    private fun getMVVMData() {
        viewProfile.editProfileData().observe(this){
            // Only successful responses are handled here, so progress is hidden only on that path.
            if(it.isSuccessful){
                CommonMethods.hideProgress()
                val intent = Intent()
                setResult(200, intent)
                finish()
            }
        }
    }

    private fun initView() {
        viewProfile = ViewModelProvider(this)[ProfileViewModel::class.java]
        // Coordinates are read right after the permission request; if permission arrives later,
        // onPermissionGranted reads and stores them again.
        checkPermissionLocation()
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude",currentLatitude)
        AppController.mInstance.setString("currentLongitude",currentLongitude)

        // The picker starts at its default country so the codes have a value even when the profile
        // has none or the picker is never touched.
        countryCodePicker.resetToDefaultCountry()
        mCountryCode = countryCodePicker.defaultCountryCodeWithPlus
        phoneCode = countryCodePicker.defaultCountryCode

        if(intent.getSerializableExtra("profileModel") !=null){
            profileResponse = intent.getSerializableExtra("profileModel") as ProfileResponse
            setData(profileResponse)
        }
        countryCodePicker.setOnCountryChangeListener { country ->
            mCountryCode = "+" + country.phoneCode
            phoneCode = country.phoneCode
        }

    }

    private fun setData(profileResponse: ProfileResponse) {
        // An empty image string counts as no image, so the layout's own drawable stays.
        if(profileResponse.image !=null && profileResponse.image!="" ){
            Glide.with(this)
                .load(profileResponse.image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(ivProfile)
        }
        if(profileResponse.name !=null){
            etName.setText(profileResponse.name!!)
        }
        if(profileResponse.email !=null){
            etEmail.setText(profileResponse.email!!)
        }
        // The stored code must parse as an Int, e.g. "91" selects the country with dial code 91
        // and sets mCountryCode to "+91".
        if(profileResponse.countryCode!=null && profileResponse.countryCode!="") {
            countryCodePicker.setCountryForPhoneCode(profileResponse.countryCode!!.toInt())
            mCountryCode = "+" + profileResponse.countryCode
            phoneCode = profileResponse.countryCode!!
        }
        if(profileResponse.phone !=null){
            etPhone.setText(profileResponse.phone!!)
        }
        if(profileResponse.address !=null){
            address = profileResponse.address!!
            tvLocation.text = profileResponse.address
        }
        // Saved coordinates replace the device ones, so Update resends the stored location unless
        // a new place is picked.
        if(profileResponse.latitude !=null){
            currentLatitude = profileResponse.latitude!!
        }
        if(profileResponse.longitude !=null){
            currentLongitude = profileResponse.longitude!!
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }

        ivProfile.setOnClickListener {
            selectImage()
        }

        tvLocation.setOnClickListener {
            locationPicker()
        }

        update.setOnClickListener {
            editProfileApi()
        }
    }

    private fun locationPicker() {
        // Places is set up on every open using the key from resources; the picker returns only the
        // ID, name, address and coordinates listed below.
        Places.initialize(this, getString(R.string.google_map_key));
        val placesClient = Places.createClient(this)
        Log.d("msg", placesClient.toString())
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN, fields
        ).build(this)
        startActivityForResult(intent, placePickerRequest);

    }

    /**
     * Stays empty until a photo is picked and is handed to the API as is; after compression its
     * entries point at the compressed files.
     */
    var mAlbumFiles = ArrayList<AlbumFile>()
    /**
     * Single choice with a camera option in a four column grid, styled with the app name and
     * primary colour.
     */
    private fun selectImage() {
        Album.image(this) // Image selection.
            .singleChoice()
            .camera(true)
            .columnCount(4)
            .widget(
                Widget.newDarkBuilder(this)
                    .title(getString(R.string.app_name))
                    .toolBarColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    .statusBarColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    .build()
            )
            .onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(result: ArrayList<AlbumFile>) {
                    // Replaces any earlier pick instead of adding to it.
                    mAlbumFiles.clear()
                    mAlbumFiles.addAll(result)
                    for (i in result.indices) {
                        // Compression runs in a coroutine tied to the activity lifecycle, and the
                        // path swap happens only after it finishes. If Update is tapped before
                        // then, mAlbumFiles still holds the original path.
                        lifecycleScope.launch {
                            compressedImage = Compressor.compress(
                                this@EditProfileActivity,
                                File(result[i].path)
                            )
                            imagePath = compressedImage!!.absolutePath
                            mAlbumFiles[i].path = compressedImage!!.absolutePath
                            Glide.with(this@EditProfileActivity)
                                .load(result[i].path)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(ivProfile)
                        }
                    }
                }
            }).onCancel(object : Action<String> {
                override fun onAction(result: String) {
                }
            }).start()

    }

    /**
     * The name and phone are trimmed and the dial code is sent without the plus sign; email is not
     * sent. The outcome arrives through the observer set up in getMVVMData.
     */
    private fun editProfileApi(){
        CommonMethods.showProgress(this)
        viewProfile.editProfileApi(
            mAlbumFiles,
            etName.text.toString().trim(),
            phoneCode,
            etPhone.text.toString().trim(),
            address,
            currentLatitude,
            currentLongitude
        )
    }
    /**
     * Called once location permission is granted, so the coordinates read in initView are
     * refreshed and stored under the same keys.
     */
    override fun onPermissionGranted() {
        currentLatitude = getLatitude()
        currentLongitude = getLongitude()
        AppController.mInstance.setString("currentLatitude",currentLatitude)
        AppController.mInstance.setString("currentLongitude",currentLongitude)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the current location fields untouched.
        if (requestCode == placePickerRequest && resultCode == Activity.RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data!!)
            val address = place.address
            val phone = place.phoneNumber
            val placeLatLong = place.latLng!!
            Log.e("Tag", "Place: $address$phone${placeLatLong.latitude}")
            // Stored with Double.toString, so a latitude of 12.9716 is kept as "12.9716".
            currentLatitude = placeLatLong.latitude.toString()
            currentLongitude = placeLatLong.longitude.toString()

            // Reverse geocoding turns the picked coordinates into the address text that is shown
            // and sent.
            completedAddress(placeLatLong.latitude,placeLatLong.longitude)

        }
    }

    /**
     * Geocoder.getFromLocation blocks the calling thread, which here is the main thread. The
     * fields are cleared before they are read, so a lookup with no match leaves address empty
     * while tvLocation keeps its old text.
     */
    private fun completedAddress(centerLat: Double, centerLng: Double) {
        val geocoder: Geocoder = Geocoder(this, Locale.getDefault())
        try {
            // Only the best match is requested
            val addresses: List<Address>? =
                geocoder.getFromLocation(centerLat, centerLng, 1)
            address = ""
            fullAddress = ""
            pinCode = ""
            city = ""
            if (addresses != null) {
                if (addresses.isNotEmpty()) {
                    // If reading locality throws, the feature name is used as the short address
                    // instead.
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
                    // City falls back from locality to subAdminArea to adminArea, each step taken
                    // only when the previous read throws.
                    city = try {
                        addresses[0].locality
                    } catch (e: Exception) {
                        try {
                            addresses[0].subAdminArea
                        } catch (e1: Exception) {
                            addresses[0].adminArea
                        }
                    }
                    country=addresses[0].countryName
                    countryCode=addresses[0].countryCode

                    // The label shows the short locality-based address, not fullAddress.
                    if(address.isEmpty()){
                        tvLocation.text = ""
                    }else{
                        tvLocation.text = address
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
