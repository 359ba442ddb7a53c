/*
 * This activity loads the signed-in owner's profile, shows it in editable fields, checks the edits
 * and sends them to the account API. On resume, a lifecycle observer fills the form once, either
 * from the owner cached in Global or, when none is cached, from accountAPI.getAccount, and keeps a
 * new Owner built from it in `owner`. Collapsible gender and relationship pickers, date dialogs
 * and a neighbourhood picker activity write their choices into text views that validateInputs
 * reads back later. Saving runs validateInputs, which copies the fields into `owner`, then starts
 * the avatar upload service if an image was picked, and then posts the mapped user. On success it
 * replaces the cache, sends a local broadcast and closes the screen.
 */
package com.velreria.app.feature.edituser

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.TransitionManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.velreria.app.R
import com.velreria.app.activities.ExploreNeighbourhoodActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.OwnerMapper
import com.velreria.app.dialog.common.ConfirmExitDialogs
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.DateHelper
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.image.ImagePicker
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.Owner
import com.velreria.app.services.UploadImageService
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.Calendar
import javax.inject.Inject
import timber.log.Timber

/**
 * The activity itself is the listener for the birthday date dialog, while the anniversary dialog
 * gets its own listener in selectAnniversary.
 */
class EditUserActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * This request code is passed to the neighbourhood picker so that onActivityResult can
     * recognise its result among others.
     */
    private val requestCodeNeighbourhood = 2000
    /**
     * The dialog is built on the first back press. Its confirm button calls onBackPressed again,
     * which leaves the screen only when it finds this dialog still showing.
     */
    private val exitDialog: AlertDialog by lazy {
        ConfirmExitDialogs.createExitConfirmation(this, DialogInterface.OnClickListener { _, _ ->
            onBackPressed()
        })
    }

    /**
     * These are set by injection before use and cover avatar picking, loading and saving the
     * account, switching to the UI thread, and analytics.
     */
    @Inject lateinit var imagePicker: ImagePicker
    @Inject lateinit var accountAPI: AccountAPI
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    /**
     * This is the root that beginTransition animates. It is assigned at the end of onCreate, so
     * reading it before then throws because the lateinit is not yet initialised.
     */
    lateinit var transitionsContainer: ViewGroup

    /**
     * The views are bound by ButterKnife.bind in onCreate, so reading any of them before that call
     * throws because the lateinit is not yet initialised.
     */
    @BindView(R.id.toolbar)
    lateinit var mAppBar: Toolbar

    @BindView(R.id.text_bio_count)
    lateinit var mBioCountLabel: TextView

    @BindView(R.id.image_avatar)
    lateinit var mAvatarImage: ImageView

    @BindView(R.id.input_first_name)
    lateinit var mFirstNameField: EditText

    @BindView(R.id.input_last_name)
    lateinit var mLastNameField: EditText

    @BindView(R.id.input_username)
    lateinit var mUsernameField: EditText

    /**
     * Email is bound as a plain TextView, yet validateInputs still requires its text and copies it
     * back into owner.email.
     */
    @BindView(R.id.input_email)
    lateinit var mEmailField: TextView

    @BindView(R.id.input_bio)
    lateinit var mBioField: EditText

    @BindView(R.id.input_website)
    lateinit var mWebsiteField: EditText

    @BindView(R.id.input_ig_handle)
    lateinit var mInstagramHandle: EditText

    /**
     * The birthday is shown as dd/MM/yyyy text. onDateSet sets it, and validateInputs converts it
     * back to yyyy-MM-dd.
     */
    @BindView(R.id.input_birthday)
    lateinit var mBirthdayField: TextView

    @BindView(R.id.input_anniversary)
    lateinit var mAnniversaryField: EditText

    @BindView(R.id.input_location)
    lateinit var mLocationField: EditText

    @BindView(R.id.input_location_work)
    lateinit var mLocationWorkField: TextView

    @BindView(R.id.view_birthday)
    lateinit var mBirthdayView: ConstraintLayout

    @BindView(R.id.anniversary_view)
    lateinit var mAnniversaryView: ConstraintLayout

    @BindView(R.id.rg_gender)
    lateinit var rgGender: RadioGroup

    @BindView(R.id.rg_relationship) lateinit var rgRelationship: RadioGroup

    @BindView(R.id.iv_gender) lateinit var ivGender: ImageView

    @BindView(R.id.iv_relationship) lateinit var ivRelationship: ImageView

    /**
     * Chosen gender and relationship status live in these labels, not in the radio groups, and
     * validateInputs reads them from here.
     */
    @BindView(R.id.tv_gender_val) lateinit var tvGenderVal: TextView

    @BindView(R.id.tv_relationship_val) lateinit var tvRelationshipVal: TextView

    @BindView(R.id.tv_dob_info) lateinit var tvDobInfo: TextView

    @BindView(R.id.anniversary_info) lateinit var tvAnniversaryInfo: TextView

    /**
     * Holds the name of the neighbourhood returned by the picker, which is saved as workLocation.
     */
    @BindView(R.id.tv_work_location_val) lateinit var tvWorkLocationVal: TextView

    /**
     * Local uri of the cropped avatar, set by selectAvatar. When it is non-null, saveProfile
     * starts an upload.
     */
    private var avatarUri: Uri? = null
    /**
     * Working profile being edited. It stays null until populateData or loadOwner fills it, and
     * while it is null saveProfile sends nothing.
     */
    private var owner: Owner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before ButterKnife.bind, otherwise the bound views would not
        // be found.
        setContentView(R.layout.activity_account_edit)
        ButterKnife.bind(this)
        setSupportActionBar(mAppBar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        mBioField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Shows how many characters remain out of 100. For example, a 37-character bio
                // shows 63. Nothing in this watcher caps the length, so text longer than 100
                // characters gives a negative number.
                mBioCountLabel.text = (100 - charSequence.length).toString()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // The observer runs on every resume, but the owner null check means the fields are filled
        // only the first time. Edits therefore survive a return from the image or neighbourhood
        // pickers.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                if (owner == null) {
                    val owner = Global.with(this@EditUserActivity).owner
                    if (owner == null) {
                        loadOwner()
                    } else {
                        // The screen works on a new Owner built from the cached one. saveProfile
                        // later compares the two through getChangedFields.
                        val tempUser = Owner(owner)
                        populateFields(tempUser)
                        this@EditUserActivity.owner = tempUser
                    }
                }
            }
        })

        transitionsContainer =
            findViewById<View>(R.id.transitions_container) as ViewGroup
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.form, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every menu item, including the up button, before the item is
        // handled.
        ActivityHelper.hideKeyboard(this)
        return when (item.itemId) {
            R.id.done -> {
                saveProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Animates the next layout change inside transitionsContainer, such as a radio group
     * collapsing or the anniversary row appearing.
     */
    fun beginTransition() {
        TransitionManager.beginDelayedTransition(transitionsContainer)
    }

    /**
     * Copies the checked button's label into tvGenderVal and collapses the group. Unlike
     * onRelationshipButtonClicked, it ignores a button that is not checked.
     */
    fun onGenderButtonClicked(view: View) {
        if (view is RadioButton) {
            if (view.isChecked) {
                beginTransition()
                tvGenderVal.text = view.text.toString()
                rgGender.visibility = View.GONE
                ivGender.setImageResource(R.drawable.ic_keyboard_arrow_down)
            }
        }
    }

    fun onRelationshipButtonClicked(view: View) {
        if (view is RadioButton) {
            beginTransition()
            tvRelationshipVal.text = view.text.toString()
            rgRelationship.visibility = View.GONE
            ivRelationship.setImageResource(R.drawable.ic_keyboard_arrow_down)
            // The anniversary row is shown only for the married button, and any other choice hides
            // it. The field's text stays as it was; validateInputs clears the saved anniversary
            // when the status is not Married.
            if (view.getId() != R.id.rb_relation_married) {
                mAnniversaryView.visibility = View.GONE
            } else {
                mAnniversaryView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The result arrives in onActivityResult under requestCodeNeighbourhood. The extras tell the
     * picker it was opened from profile editing.
     */
    fun openNeighbourhoods(v: View) {
        val intent = Intent(this, ExploreNeighbourhoodActivity::class.java)
        intent.putExtra("is_edit_profile", true)
        intent.putExtra("source", "edit profile")
        startActivityForResult(intent, requestCodeNeighbourhood)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return early, which leaves the current work location
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == requestCodeNeighbourhood) {
            val neighbourhood = data?.getParcelableExtra<Neighbourhood>("neighbourhood") as Neighbourhood

            // Only the neighbourhood's name is kept, and it later becomes owner.workLocation.
            this.tvWorkLocationVal.text = neighbourhood.name
        }
    }

    @OnClick(R.id.image_avatar)
    fun selectAvatar() {
        // pickImage emits a Maybe. A success shows the cropped image and records its uri for
        // upload on save, while an empty completion leaves the avatar as it was.
        imagePicker.pickImage()
                .subscribeWith(object : DisposableMaybeObserver<CroppedImage>() {
                    override fun onSuccess(croppedImage: CroppedImage) {
                        ImageLoader.loadImage(mAvatarImage, croppedImage.output)
                        avatarUri = croppedImage.output
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    @OnClick(R.id.gender_view)
    fun selectGender() {
        // beginTransition runs before the visibility change so that the expand or collapse is
        // animated. The arrow icon follows the group's state.
        beginTransition()
        if (rgGender.visibility == View.VISIBLE) {
            rgGender.visibility = View.GONE
            ivGender.setImageResource(R.drawable.ic_keyboard_arrow_down)
        } else {
            rgGender.visibility = View.VISIBLE
            ivGender.setImageResource(R.drawable.ic_keyboard_arrow_up)
        }
    }

    @OnClick(R.id.relationship_view)
    fun selectRelationship() {
        // Works the same way as selectGender: the relationship group and its arrow toggle together
        // inside one animated transition.
        beginTransition()
        if (rgRelationship.visibility == View.VISIBLE) {
            rgRelationship.visibility = View.GONE
            ivRelationship.setImageResource(R.drawable.ic_keyboard_arrow_down)
        } else {
            rgRelationship.visibility = View.VISIBLE
            ivRelationship.setImageResource(R.drawable.ic_keyboard_arrow_up)
        }
    }

    @OnClick(R.id.view_birthday)
    fun selectBirthday() {
        val calendar = Calendar.getInstance()
        // The dialog opens on the owner's stored birthday, which is held in yyyy-MM-dd form.
        calendar.time = DateHelper.parse(owner?.birthday, "yyyy-MM-dd")
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(this, this, year, month, day)
        val cal = Calendar.getInstance()
        // The latest date that can be picked is today's day and month thirteen years back, so
        // younger birth dates cannot be chosen.
        cal.add(Calendar.YEAR, -13)
        dialog.datePicker.maxDate = cal.time.time
        dialog.show()
    }

    @OnClick(R.id.input_anniversary)
    fun selectAnniversary() {
        val calendar = Calendar.getInstance()
        calendar.time = DateHelper.parse(owner?.anniversaryDate, "yyyy-MM-dd")
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // This dialog has its own listener so that its result goes to mAnniversaryField. No max
        // date is set here, unlike the birthday dialog.
        val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year1, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            // Calendar.set changes only the date and keeps the current time of day, and only the
            // date part is formatted.
            cal.set(year1, monthOfYear, dayOfMonth)

            val text = mAnniversaryField
            text.setText(DateHelper.format(cal.time, "dd/MM/yyyy"))
        }, year, month, day)

        dialog.show()
    }

    /**
     * The month comes 0-based from the picker, which is the same base Calendar.set expects, so it
     * is passed straight through.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        cal.set(year, month, dayOfMonth)

        val text = mBirthdayField
        text.text = DateHelper.format(cal.time, "dd/MM/yyyy")
    }

    override fun onBackPressed() {
        // The first back press only shows the confirmation. A back press while it is showing,
        // which includes its confirm button, logs the cancel event and leaves the screen.
        if (!exitDialog.isShowing) {
            exitDialog.show()
        } else {
            AnalyticsEvents.trackProfileEditCancelled(analyticsHelper)
            super.onBackPressed()
        }
    }

    // Rejects codes that are too short, known placeholder codes and codes made of one repeated character
    private fun isValidPostalCode(postalCode: String): Boolean {
        // Singapore codes need at least 6 characters and all others at least 5. For example,
        // "12345" fails in Singapore but passes elsewhere. Together with the length filters set in
        // populateFields, this means exactly 6 or exactly 5 characters.
        val city = Global.with(this).city.name
        if (city.trim().equals("singapore", ignoreCase = true) && postalCode.length < 6) {
            return false
        } else if (postalCode.length < 5) {
            return false
        } else if (postalCode == "10101" || postalCode == "101010") {
            return false
        }
        // The loop accepts as soon as any character differs from the first one. "55555" reaches
        // the end of the loop and is rejected.
        for (i in 1 until postalCode.length) {
            if (postalCode[i] != postalCode[0]) {
                return true
            }
        }
        return false
    }

    private fun isValidWebUrl(website: String): Boolean {
        val pattern = Patterns.WEB_URL

        // matches() requires the whole string to fit Patterns.WEB_URL, not just a part of it.
        return pattern.matcher(website).matches()
    }

    private fun loadOwner() {
        // The result is handled on the UI thread. The progress dialog appears on subscribe and
        // doFinally dismisses it after success or error. AutoDispose drops the result if the
        // activity's lifecycle ends first.
        accountAPI.getAccount()
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe { d -> ActivityHelper.showProgressDialog(this, R.string.progress_loading) }
                .doFinally { ActivityHelper.dismissProgressDialog(this) }
                .`as`(AutoDispose.autoDisposable<Owner>(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(object : DisposableSingleObserver<Owner>() {
                    override fun onSuccess(owner: Owner) {
                        // The fetched account is cached so that getChangedFields in saveProfile
                        // has a baseline to compare against.
                        Global.with(this@EditUserActivity).saveOwner(owner)
                        val tempUser = Owner(owner)
                        populateFields(tempUser)
                        this@EditUserActivity.owner = tempUser
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                        ActivityHelper.showGenericError(this@EditUserActivity)
                    }
                })
    }

    private fun saveProfile() {
        // validateInputs also writes the fields into owner, so it has to run before the owner is
        // mapped and sent.
        if (!validateInputs()) return
        // The avatar upload is started as a separate service before the account update. It is
        // therefore started even if that update later fails.
        if (avatarUri != null) {
            val intent = Intent(this, UploadImageService::class.java)
                    .putExtra("image_path", avatarUri!!.toString())
                    .setAction(UploadImageService.UPLOAD_AVATAR)
            startService(intent)
        }

        if (owner != null) {
            // When OwnerMapper returns null, no request is made and the screen stays open without
            // an error.
            val user = OwnerMapper.toUser(owner!!)
            if (user != null)
                accountAPI.updateAccount(user)
                        .observeOn(schedulerProvider.ui())
                        .doOnSubscribe { d -> ActivityHelper.showProgressDialog(this, R.string.progress_loading) }
                        .doFinally { ActivityHelper.dismissProgressDialog(this) }
                        .`as`(AutoDispose.autoDisposable<Owner>(AndroidLifecycleScopeProvider.from(this)))
                        .subscribeWith(object : DisposableSingleObserver<Owner>() {
                            override fun onSuccess(response: Owner) {
                                // The changed fields are worked out from the edited owner and the
                                // cached owner before the cache is overwritten with the response.
                                // Reversing these steps would compare the response with itself.
                                val events = Global.with(this@EditUserActivity).getChangedFields(owner,
                                        Global.with(this@EditUserActivity).owner)
                                Global.with(this@EditUserActivity).saveOwner(response)
                                AnalyticsEvents.trackProfileUpdated(analyticsHelper, events)
                                // A local broadcast lets other screens that listen for this action
                                // refresh the profile before this one finishes.
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this@EditUserActivity).sendBroadcast(Intent("com.velreria.app.UPDATE_PROFILE"))
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                Timber.e(e)
                                ActivityHelper.showGenericError(this@EditUserActivity)
                            }
                        })
        }
    }

    private fun populateFields(owner: Owner) {
        ImageLoader.loadImage(mAvatarImage, owner.avatarUrl)
        mFirstNameField.setText(owner.firstName)
        // Puts the cursor at the end of the first name.
        mFirstNameField.setSelection(owner.firstName.length)
        mLastNameField.setText(owner.lastName)
        mUsernameField.setText(owner.username)
        mEmailField.text = owner.email
        mBioField.setText(owner.bio)
        mWebsiteField.setText(owner.website)
        mInstagramHandle.setText(owner.instagramHandle)
        mBirthdayField.setText(DateHelper.convertFormat(owner.birthday,
                "yyyy-MM-dd", "dd/MM/yyyy"))
        // Once a birthday is stored, it can no longer be changed here: the row is disabled and the
        // hint text is hidden.
        if (owner.birthday != null) {
            mBirthdayView.isEnabled = false
            tvDobInfo.visibility = View.GONE
        } else {
            mBirthdayView.isEnabled = true
            tvDobInfo.visibility = View.VISIBLE
        }
        tvGenderVal.text = owner.gender
        tvRelationshipVal.text = owner.relationshipStatus

        mAnniversaryField.setText(owner.anniversaryDate)
        tvWorkLocationVal.text = owner.workLocation
        mLocationField.setText(owner.homeLocation)

        // The row shows for any status starting with "Married". The hint is hidden when a date
        // exists but is never made visible again here.
        if (owner.relationshipStatus?.startsWith("Married") == true) {
            mAnniversaryView.visibility = View.VISIBLE
            if (owner.anniversaryDate != null) {
                tvAnniversaryInfo.visibility = View.GONE
            }
        } else {
            mAnniversaryView.visibility = View.GONE
        }

        // The anniversary is locked the same way as the birthday. A stored date replaces the raw
        // value set above with its dd/MM/yyyy form.
        if (owner.anniversaryDate == null) {
            mAnniversaryField.isEnabled = true
        } else {
            mAnniversaryField.isEnabled = false
            mAnniversaryField.setText(DateHelper.convertFormat(owner.anniversaryDate,
                    "yyyy-MM-dd", "dd/MM/yyyy"))
        }

        val locationHelper = Global.with(this)
        // The length limit matches isValidPostalCode: 6 characters for Singapore and 5 elsewhere.
        if (locationHelper.city.name.equals("singapore", ignoreCase = true)) {
            mLocationField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        } else {
            mLocationField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        }

    }

    private fun validateInputs(): Boolean {
        // Trimming every character up to a space also strips control characters as well as spaces
        // from both ends.
        val firstName = mFirstNameField.text.toString().trim { it <= ' ' }
        val lastName = mLastNameField.text.toString().trim { it <= ' ' }
        val email = mEmailField.text.toString().trim { it <= ' ' }
        val username = mUsernameField.text.toString().trim { it <= ' ' }
        val gender = tvGenderVal.text.toString().trim { it <= ' ' }
        val relationshipStatus = tvRelationshipVal.text.toString().trim { it <= ' ' }
        val homeLocation = mLocationField.text.toString().trim { it <= ' ' }
        val workLocation = tvWorkLocationVal.text.toString().trim { it <= ' ' }
        val website = mWebsiteField.text.toString().trim { it <= ' ' }

        // The checks run in order and stop at the first failure, so only one error is shown. An
        // empty home location or website is allowed.
        if (TextUtils.isEmpty(firstName)) {
            ActivityHelper.showError(this, R.string.error_signup_empty_first_name)
            return false
        } else if (TextUtils.isEmpty(lastName)) {
            ActivityHelper.showError(this, R.string.error_signup_empty_last_name)
            return false
        } else if (TextUtils.isEmpty(username)) {
            ActivityHelper.showError(this, R.string.error_signup_empty_username)
            return false
        } else if (TextUtils.isEmpty(email)) {
            ActivityHelper.showError(this, R.string.error_signup_empty_email)
            return false
        } else if (!TextUtils.isEmpty(homeLocation) && !isValidPostalCode(homeLocation)) {
            ActivityHelper.showError(this, R.string.error_signup_invalid_home_location)
            return false
        } else if (!TextUtils.isEmpty(website) && !isValidWebUrl(website)) {
            ActivityHelper.showError(this, R.string.error_signup_invalid_website)
            return false
        }

        val bio = mBioField.text.toString().trim { it <= ' ' }
        val instagramHandle = mInstagramHandle.text.toString().trim { it <= ' ' }
        val birthday = mBirthdayField.text.toString().trim { it <= ' ' }

        // Display dates in day/month/year order are converted back to year-month-day, the form
        // that populateFields reads.
        val birthdayISO = DateHelper.convertFormat(birthday, "dd/MM/yyyy", "yyyy-MM-dd")
        val anniversary = mAnniversaryField.text.toString().trim { it <= ' ' }
        val anniversaryISO = DateHelper.convertFormat(anniversary, "dd/MM/yyyy", "yyyy-MM-dd")


        // If owner is still null, validation passes but nothing is stored.
        if (owner != null) {
            owner!!.firstName = firstName
            owner!!.lastName = lastName
            owner!!.email = email
            owner!!.username = username
            owner!!.bio = bio
            owner!!.website = website
            owner!!.instagramHandle = instagramHandle
            owner!!.birthday = birthdayISO
            owner!!.gender = gender
            owner!!.relationshipStatus = relationshipStatus

            owner!!.anniversaryDate = anniversaryISO
            owner!!.homeLocation = homeLocation
            owner!!.workLocation = workLocation

            // The anniversary is kept only when the status equals "Married", ignoring case, and
            // converts to a date. A status that merely starts with "Married", which populateFields
            // accepts, still clears it here.
            if (!relationshipStatus.equals("Married", ignoreCase = true)) {
                owner!!.anniversaryDate = ""
            } else if (anniversaryISO == null) {
                owner!!.anniversaryDate = ""
            }

            // The owner's existing city, state and country are passed back through setLocation
            // after the field updates.
            owner!!.setLocation(owner!!.city, owner!!.state, owner!!.country)
        }

        return true
    }
}
