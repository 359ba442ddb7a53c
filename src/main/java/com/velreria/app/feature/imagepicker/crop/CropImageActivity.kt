/*
 * Lets the user crop an image from a source URI and writes the result as a JPEG to an output URI,
 * both taken from the launching intent. onCreate checks the intent, fixes the crop ratio from the
 * requested size and starts a background load that downsamples and rotates the source into a
 * bitmap for CropImageView. Choosing done asks for storage permission, and only then does
 * saveResult write the file and publish a CroppedImage on the shared subject. This activity
 * listens on that same subject, so its own event returns the output URI as the result and finishes
 * it.
 */
package com.velreria.app.feature.imagepicker.crop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.dismissProgressDialog
import com.velreria.app.feature.showError
import com.velreria.app.feature.showProgressDialog
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.trackImageEdited
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.helpers.PermissionsHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.views.images.CropImageView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class CropImageActivity : BaseActivity() {
    @BindView(R.id.image_crop)
    lateinit var mCropImage: CropImageView

    @BindView(R.id.toggle_button)
    lateinit var mToggleButton: ImageView

    @BindView(R.id.toolbar)
    lateinit var mAppBar: Toolbar

    @BindView(R.id.rotate)
    lateinit var rotate: ImageView

    private var outputUri: Uri? = null
    private var sourceUri: Uri? = null
    /**
     * Bitmap shown in the crop view; set once loading succeeds and replaced on each rotate.
     */
    private var croppedBitmap: Bitmap? = null
    /**
     * Requested output size in pixels, read from the intent in onCreate; also the size saveResult
     * crops to.
     */
    private var outputWidth = 0
    private var outputHeight = 0
    /**
     * Only used when the ratio is square; true means the view is in its reset-zoom state.
     */
    private var fixedRatioEnabled = true

    @Inject
    lateinit var permissionsHelper: PermissionsHelper

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var imagePickerSubject: PublishSubject<FoodEvent>

    @Inject
    lateinit var preferenceStore: PreferenceStore

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving with back reports the edit with every flag false.
        analyticsHelper.trackImageEdited(false, false, false, false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        ButterKnife.bind(this)
        setSupportActionBar(mAppBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val intent = intent
        outputUri = intent.getParcelableExtra("output")
        sourceUri = intent.data
        // Without both URIs there is nothing to load or write, so the error shows and no listeners
        // or load are set up.
        if (outputUri == null || sourceUri == null) {
            showError()
            return
        }
        // Missing extras default to 300 by 300, a ratio of 1, so the toggle stays available. For
        // example, 600 by 400 gives 1.5 and hides it.
        outputWidth = getIntent().getIntExtra("width", 300)
        outputHeight = getIntent().getIntExtra("height", 300)
        val widthRatio = outputWidth.toFloat() / outputHeight.toFloat()
        mCropImage.setWidthToHeightRatio(widthRatio)
        loadCroppedBitmap()
        if (widthRatio == 1f) {
            mToggleButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Each click flips between filling the view and resetting zoom, starting with
                    // fill because the flag begins true.
                    if (fixedRatioEnabled) {
                        mCropImage.fillView()
                        fixedRatioEnabled = false
                    } else {
                        mCropImage.resetZoom()
                        fixedRatioEnabled = true
                    }
                }
            })
        } else {
            mToggleButton.setVisibility(View.GONE)
        }
        rotate.setOnClickListener {
            // Rotates the held bitmap by 90 degrees and keeps the returned one, so later rotations
            // build on it.
            croppedBitmap = mCropImage.rotateBitmap(croppedBitmap, 90)
        }
        // Kept until ON_DESTROY, so the CroppedImage that saveResult emits from here is still
        // received.
        imagePickerSubject
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : DisposableObserver<FoodEvent>() {
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onNext(t: FoodEvent) {
                        // Other event types are ignored; a CroppedImage hands its output URI back
                        // as RESULT_OK and closes the screen.
                        if (t is CroppedImage) {
                            val intent = Intent()
                            intent.data = t.output
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                })
    }

    private fun loadCroppedBitmap() {
        Single.fromCallable<Bitmap> {
            val source = requireNotNull(sourceUri)
            val dimensionsOption = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // This first pass reads only the dimensions into dimensionsOption; no pixels are
            // decoded.
            contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, dimensionsOption) }
            var originalWidth = dimensionsOption.outWidth
            var originalHeight = dimensionsOption.outHeight
            var inSampleSize = 1
            // Double the sample size while both halved dimensions stay above the decode limit
            while (true) {
                // For 4000 by 3000: 2000 and 1500 both reach 960, so the sample becomes 2; then
                // 1000 stays but 750 drops below and the loop stops, decoding at 2000 by 1500. A
                // 1500-pixel-wide image stops at once with sample 1.
                originalWidth /= 2
                if (originalWidth < MAX_DECODE_SIZE) break
                originalHeight /= 2
                if (originalHeight < MAX_DECODE_SIZE) break
                inSampleSize *= 2
            }
            val options = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }
            // The second pass opens a fresh stream, because the first one was closed by use.
            val cropped = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
            val matrix = Matrix()
            // A third stream is opened just to read the EXIF tags.
            val exif = requireNotNull(contentResolver.openInputStream(source)).use { androidx.exifinterface.media.ExifInterface(it) }
            val orientation = exif.getAttribute("Orientation")
            // EXIF orientation value to rotation in degrees
            val deg = orientation?.toInt().let {
                when (it) {
                    6 -> 90
                    3 -> 180
                    8 -> 270
                    else -> 0
                }
            }
            var newBitmap: Bitmap? = null
            cropped?.let {
                val x = it.width.toFloat() / 2f
                val y = it.height.toFloat() / 2f
                matrix.setRotate(deg.toFloat(), x, y)
                // After decoding, options.outWidth and outHeight hold the sampled size, so the
                // whole bitmap is rotated about its centre with filtering.
                newBitmap = Bitmap.createBitmap(cropped, 0, 0, options.outWidth, options.outHeight, matrix, true)
            }
            return@fromCallable newBitmap ?: cropped
        }.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    // The progress dialog shows when the load is subscribed and is dismissed after
                    // success or error.
                    showProgressDialog(R.string.progress_loading)
                }
                .doAfterTerminate {
                    dismissProgressDialog()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : DisposableSingleObserver<Bitmap>() {
                    // Any failure in decoding, stream opening or EXIF reading ends here.
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        this@CropImageActivity.showError()
                    }

                    override fun onSuccess(bitmap: Bitmap) {
                        // Stored so the rotate button works on the loaded image.
                        croppedBitmap = bitmap
                        mCropImage.setImageBitmap(croppedBitmap)
                    }
                })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returns true after starting the request; the save itself runs later, when the
            // permission answer arrives.
            R.id.done -> {
                // Saving happens only after storage permission is granted. A denial does nothing.
                // The answer outlives the pause the permission dialog brings.
                permissionsHelper.requestStoragePermission()
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(object : DisposableSingleObserver<Boolean>() {
                            override fun onSuccess(success: Boolean) {
                                if (success) {
                                    saveResult()
                                }
                            }

                            override fun onError(throwable: Throwable) {
                                Timber.e(throwable)
                            }
                        })
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun saveResult() {
        try {
            outputUri?.let { outputUri ->
                contentResolver.openOutputStream(outputUri)?.let {
                    // The crop view's selection is cut at the requested output size and written as
                    // JPEG at quality 80.
                    mCropImage.cropBitmap(outputWidth, outputHeight)?.compress(Bitmap.CompressFormat.JPEG, 80, it)
                    it.flush()
                    it.close()
                }
            }
            // The event is sent and preferences are updated only after the write finishes without
            // an IOException; the subscriber set up in onCreate then finishes the activity.
            sourceUri?.let { source ->
                outputUri?.let { result ->
                    val cropped = CroppedImage(source, result)
                    imagePickerSubject.onNext(cropped)
                    preferenceStore.setLastOutput(result.toString())
                    preferenceStore.setLastSource(source.toString())
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
            // On failure the error shows, no event is sent and the screen stays open.
            showError()
        }

    }

    companion object {
        /**
         * Pixel threshold in loadCroppedBitmap: the sample size keeps doubling only while both
         * halved dimensions stay at or above this value.
         */
        private const val MAX_DECODE_SIZE = 960
    }
}
