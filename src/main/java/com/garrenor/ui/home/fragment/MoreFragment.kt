/*
 * A "More" menu screen that shows the stored profile photo and name, and opens other screens from
 * its rows. Its view model is created first, then the click handlers and the logout observer are
 * set up, and then the profile data is filled in. The logout and delete-account rows ask for
 * confirmation in a dialog, show progress, and then start a request through the shared
 * AuthViewModel. When logoutData() reports success, the observer clears the session and restarts
 * at login in a fresh task.
 */
package com.garrenor.ui.home.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.base.fragment.BaseFragment
import com.garrenor.data.response.BaseResponse
import com.garrenor.ui.authenticate.activity.LoginActivity
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.ui.post.activity.FeaturedPostsActivity
import com.garrenor.ui.post.activity.MyGalleryActivity
import com.garrenor.ui.privacy.activity.AboutUsActivity
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.ui.setting.activity.CurrencyConverterActivity
import com.garrenor.ui.setting.activity.JournalActivity
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.ui.setting.activity.TravelStatusActivity
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

/**
 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MoreFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MoreFragment : BaseFragment() {

    @BindView(R.id.featured)
    lateinit var featured: RelativeLayout

    @BindView(R.id.travel_stats)
    lateinit var travelStats: RelativeLayout

    @BindView(R.id.gallery)
    lateinit var gallery: RelativeLayout

    @BindView(R.id.about_us)
    lateinit var aboutUs: RelativeLayout

    @BindView(R.id.terms_condition)
    lateinit var termsCondition: RelativeLayout

    @BindView(R.id.privacyPolicy)
    lateinit var privacyPolicy: RelativeLayout

    @BindView(R.id.settings)
    lateinit var settings: RelativeLayout

    @BindView(R.id.currency)
    lateinit var currency: RelativeLayout

    @BindView(R.id.journal)
    lateinit var journal: RelativeLayout

    @BindView(R.id.logout)
    lateinit var logout: RelativeLayout

    @BindView(R.id.deleteAccount)
    lateinit var deleteAccount: RelativeLayout

    @BindView(R.id.ivProfile)
    lateinit var ivProfile: ImageView

    @BindView(R.id.tvUserName)
    lateinit var tvUserName: TextView

    /**
     * Assigned in initView. It must exist before getMVVMData subscribes and before either
     * confirmation dialog runs a request.
     */
    private lateinit var viewAuth: AuthViewModel

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance. In that case both
        // params keep their null defaults.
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
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: getMVVMData reads viewAuth, so initView must run first. listeners and
        // setData touch the bound lateinit views, so those must already be bound, or Kotlin throws
        // UninitializedPropertyAccessException.
        initView()
        listeners()
        getMVVMData()
        setData()
    }

    private fun setData() {
        // An empty stored photo skips the load and leaves the layout's own image. A URL that fails
        // to load shows the placeholder.
        if (AppController.mInstance.getString("photos") != "") {
            Glide.with(requireActivity()).load(AppController.mInstance.getString("photos"))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(ivProfile)
        }
        // Only a non-empty stored name replaces the text; an empty one keeps whatever the layout
        // set.
        if (AppController.mInstance.getString("name") != "") {
            tvUserName.text = AppController.mInstance.getString("name")
        }
    }

    private fun getMVVMData() {
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // A recreated view subscribes again without stacking observers. Only a successful response
        // acts here.
        viewAuth.logoutData().observe(viewLifecycleOwner) { response: BaseResponse ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                // The session is cleared before login starts, so the login screen sees the user as
                // signed out.
                AppController.mInstance.onLogout()
                val intent = Intent(context, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK replaces the whole task with login, so Back
                // cannot return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    private fun initView() {
        viewAuth = ViewModelProvider(this).get(AuthViewModel::class.java)
    }

    private fun listeners() {
        // Set On click
        featured.setOnClickListener {
            // The cast needs the fragment to be attached; with no activity, the cast throws.
            val intent = Intent(activity as Context, FeaturedPostsActivity::class.java)
            startActivity(intent)
        }

        travelStats.setOnClickListener {
            val intent = Intent(activity as Context, TravelStatusActivity::class.java)
            startActivity(intent)
        }

        gallery.setOnClickListener {
            val intent = Intent(activity as Context, MyGalleryActivity::class.java)
            startActivity(intent)
        }

        aboutUs.setOnClickListener{
            val intent = Intent(activity as Context, AboutUsActivity::class.java)
            startActivity(intent)
        }

        termsCondition.setOnClickListener {
            val intent = Intent(activity as Context, TermsConditionActivity::class.java)
            // Terms and privacy share one activity, and the "type" extra picks the content: "0" is
            // sent from this row.
            intent.putExtra("type", "0")
            startActivity(intent)
        }

        privacyPolicy.setOnClickListener {
            val intent = Intent(activity as Context, TermsConditionActivity::class.java)
            // This row sends "1" to the same activity that the terms row opens with "0".
            intent.putExtra("type", "1")
            startActivity(intent)
        }

        settings.setOnClickListener{
            val intent = Intent(activity as Context, SettingActivity::class.java)
            startActivity(intent)
        }

        currency.setOnClickListener {
            val intent = Intent(activity as Context, CurrencyConverterActivity::class.java)
            startActivity(intent)
        }

        journal.setOnClickListener {
            val intent = Intent(activity as Context, JournalActivity::class.java)
            startActivity(intent)
        }

        logout.setOnClickListener {

            // Nothing is sent until the user confirms in the dialog.
            logoutAlert()

        }

        deleteAccount.setOnClickListener {
            deleteAccountAlert()
        }
    }

    private fun logoutAlert() {
        // requireActivity throws if the fragment is detached when the row is tapped.
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustom)
        //show dialog
        builder.setTitle("GarreNor App")
        // Because the dialog is not cancelable, Back and outside taps do nothing; only Yes or No
        // closes it.
        builder.setMessage("Confirm Logout").setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.cancel()
                // The dialog closes before the request starts, so the progress indicator is not
                // hidden behind it.
                logoutApi()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    private fun deleteAccountAlert() {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustom)
        //show dialog
        builder.setTitle("GarreNor App")
        // Uses the same dialog pattern as logoutAlert, but confirming calls deleteApi instead.
        builder.setMessage("Confirm Account delete").setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.cancel()
                // The delete result arrives through logoutData(), whose observer clears the
                // session and opens login.
                deleteApi()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    private fun logoutApi() {
        // Progress is shown before the request. It is hidden by the observer in getMVVMData, or by
        // the view model's onFailure when the request fails.
        CommonMethods.showProgress(requireActivity())
        // The outcome is reported asynchronously through logoutData(), not by a return value.
        viewAuth.logoutApi()
    }

    private fun deleteApi() {
        // Progress is shown before the delete request, following the same pattern as logoutApi.
        CommonMethods.showProgress(requireActivity())
        viewAuth.deleteAccount()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MoreFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MoreFragment().apply {
                // The values go into arguments rather than fields, so the system can restore them
                // when it recreates the fragment, and onCreate reads them back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
