/*
 * Lets the user pick an image from the device's MediaStore gallery or take one with the camera,
 * then hands it to the injected ImagePicker for cropping with the target size from the launching
 * intent. onCreate binds views, wires the toolbar, filter spinner, tabs and thumbnail grid, then
 * loads bucket names and all photos on an io thread and delivers them on the main thread. Tapping
 * a thumbnail goes through photoListener, which updates the preview, the selectedUri field and
 * photoSubject. The activity finishes with RESULT_OK when a CroppedImage event arrives on
 * imagePickerSubject.
 */
package com.velreria.app.feature.imagepicker

import javax.inject.Inject
import com.velreria.app.helpers.image.ImageLoader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.helpers.image.ImagePicker
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable
import com.velreria.app.logging.core.AppLogger

class ImagePickerActivity : BaseActivity() {
    data class Bucket(val id: Long, val name: String, val thumbnailUri: Uri)

    data class Photo(val id: Long, val bucketName: String, val dataUri: Uri)

    companion object {
        /**
         * The spinner compares the selected entry against this label to mean "no filter", which
         * maps to a null filter.
         */
        val galleryLabel = "Gallery"
        val cameraLabel = "Camera"
        val dcimFolder = "DCIM"
        /**
         * Substrings matched against bucket thumbnail paths in loadBuckets; a bucket whose path
         * contains any of these, or dcimFolder, is left out of the spinner.
         */
        val bucketFilters = listOf("Velreria/original", "Velreria/uploaded")
    }

    @Inject lateinit var imagePickerSubject: PublishSubject<FoodEvent>

    @Inject lateinit var imagePicker: ImagePicker

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    @BindView(R.id.spinner) lateinit var spinner: Spinner

    @BindView(R.id.previewImage) lateinit var previewImage: PhotoView

    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView

    @BindView(R.id.tabLayout) lateinit var tabLayout: TabLayout

    @BindView(R.id.bottomsheet) lateinit var bottomsheet: View

    val photoSubject = BehaviorSubject.create<Photo>()
    /**
     * Lazy because photoListener is declared below and would still be null if this were built
     * during construction; first access happens in onCreate.
     */
    val thumbnailController by lazy {
        ImageThumbnailController(this, photoListener, photoSubject)
    }

    /**
     * Despite its name this is a smooth scroller that photoListener reuses for every tap, changing
     * only its target position.
     */
    val gridLayoutManager by lazy {
        object : LinearSmoothScroller(this) {
            // Snap the target item to the start of the list
            override fun getVerticalSnapPreference(): Int = -1
        }
    }

    /**
     * Last spinner entry applied; null means Gallery, or that nothing has been applied yet, which
     * also stops the same entry from rebuilding the grid twice.
     */
    var selectedFilter: String? = null

    /**
     * On a thumbnail tap: shows the photo in the preview, collapses the sheet, and scrolls the
     * grid so item pos snaps to the top. It also records the Uri that the Next menu item crops and
     * emits the photo on photoSubject.
     */
    val photoListener = object : ImagePickerNavigator {
        override fun onPhotoSelected(photo: Photo, pos: Int) {
            ImageLoader.loadImage(previewImage, photo.dataUri.toString())
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            gridLayoutManager.targetPosition = pos
            (recyclerView.layoutManager as GridLayoutManager).startSmoothScroll(gridLayoutManager)
            selectedUri = photo.dataUri
            photoSubject.onNext(photo)
        }
    }

    /**
     * The cast throws unless the layout attaches an ImagePickerBehavior to the bottomsheet view;
     * lazy so it runs only after ButterKnife has bound that view.
     */
    val bottomSheetBehavior by lazy { BottomSheetBehavior.from(bottomsheet) as ImagePickerBehavior<View> }

    val filterAdapter by lazy {
        // Starts with the two fixed labels; populateBuckets appends the bucket names after them.
        ArrayAdapter<String>(
            this,
            R.layout.list_item_spinner_dropdown,
            arrayListOf(galleryLabel, cameraLabel)
        )
    }

    /**
     * Both tabs are lazy because tabLayout exists only after ButterKnife.bind in onCreate.
     */
    val galleryTab by lazy {
        tabLayout.newTab().apply {
            setText(R.string.gallery)
        }
    }

    val cameraTab by lazy {
        tabLayout.newTab().apply {
            setText(R.string.camera)
        }
    }

    /**
     * Stays Uri.EMPTY until the first thumbnail tap.
     */
    var selectedUri: Uri = Uri.EMPTY

    /**
     * Back first collapses an expanded sheet; only a second press, with the sheet not expanded,
     * leaves the activity.
     */
    override fun onBackPressed() =
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        // Must run before any lazy property that touches a bound view is first read below.
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        recyclerView.setAdapter(thumbnailController.adapter)

        spinner.adapter = filterAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selected entry is passed on only if it differs from selectedFilter. For
                // example, choosing "Camera" sets the filter to "Camera", while choosing "Gallery"
                // sets it to null before the grid is rebuilt.
                parent?.getItemAtPosition(position).toString().takeIf { it != selectedFilter }?.apply {
                    selectedFilter = if (this != galleryLabel) {
                        this
                    } else {
                        null
                    }
                    thumbnailController.filter = selectedFilter
                    thumbnailController.requestModelBuild()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        tabLayout.addTab(galleryTab)
        tabLayout.addTab(cameraTab)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The camera tab acts as a button: every outcome reselects the Gallery tab.
                // Without that the camera tab would stay selected and a second tap would not fire
                // onTabSelected again.
                if (cameraTab == tab) {
                    imagePicker.captureImage().subscribe(object : io.reactivex.observers.DisposableMaybeObserver<Uri>() {
                        override fun onError(e: Throwable) {
                            AppLogger.logError(e)
                            galleryTab.select()
                        }

                        override fun onComplete() {
                            galleryTab.select()
                        }

                        override fun onSuccess(t: Uri) {
                            // Extras default to 0 when the launching intent does not supply them.
                            val w = intent.getIntExtra("targetWidth", 0)
                            val h = intent.getIntExtra("targetHeight", 0)
                            imagePicker.crop(t, w, h)
                            galleryTab.select()
                        }
                    })
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Both loads run at the same time, so bucket names may reach the spinner before or after
        // the photos reach the grid.
        populateBuckets(this)
        populatePhotos(this)

        // Disposed at ON_DESTROY. Events other than CroppedImage are ignored.
        imagePickerSubject
            .`as`(
              AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
              )
            )
            .subscribeWith(object : io.reactivex.observers.DisposableObserver<FoodEvent>() {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    AppLogger.logError(e)
                }

                override fun onNext(t: FoodEvent) {
                    when (t) {
                        is CroppedImage ->
                            finishWithResult(t.source, t.output)
                        else -> Unit
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Completes photoSubject after super.onDestroy so its subscribers get a terminal event.
        photoSubject.onComplete()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Next item crops whatever selectedUri holds at that moment, using the same
        // target-size extras as the camera path.
        return if (item.itemId == R.id.next) {
            val w = intent.getIntExtra("targetWidth", 0)
            val h = intent.getIntExtra("targetHeight", 0)
            imagePicker.crop(selectedUri, w, h)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun loadBuckets(context: Context): List<Bucket> {
        val buckets = mutableListOf<Bucket>()
        // One row per bucket name; the image path of each row is used as that bucket's thumbnail.
        val projection = arrayOf(
                "DISTINCT bucket_display_name",
                "bucket_id",
                MediaStore.Images.Media.DATA
        )
        // The selection closes the WHERE clause early so that a GROUP BY can be appended
        context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "bucket_display_name IS NOT NULL) GROUP BY (bucket_display_name",
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.apply {
            // moveToFirst returns false on an empty result, so no bucket is added, but close still
            // runs.
            if (moveToFirst()) {
                val bucketNameCol = getColumnIndexOrThrow("bucket_display_name")
                val bucketIdCol = getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val imagePathCol = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                do {
                    // A null name becomes an empty string. A null path gives an empty string,
                    // which Uri.parse turns into the bucket's thumbnail Uri.
                    val name = getString(bucketNameCol) ?: ""
                    val thumbPath = getString(imagePathCol)?.let { "file://$it" } ?: ""
                    val id = getLong(bucketIdCol)
                    buckets.add(Bucket(id, name, Uri.parse(thumbPath)))
                } while (moveToNext())
            }
            close()
        }
        // Drops buckets by substring match on the full thumbnail path: any path containing
        // "Velreria/original", "Velreria/uploaded" or "DCIM" anywhere is excluded. An empty
        // thumbnail Uri contains none of these, so its bucket is kept.
        return buckets.filterNot { bucket ->
            bucketFilters.any {
                bucket.thumbnailUri.toString().contains(it)
            }
        }.filterNot { bucket -> bucket.thumbnailUri.toString().contains(dcimFolder) }
    }

    /**
     * With a null or empty bucketName there is no selection, so every external image is returned,
     * newest added first. Otherwise rows are matched with LIKE against the name as a bound
     * argument.
     */
    fun loadPhotos(context: Context, bucketName: String?): List<Photo> {
        val photos = mutableListOf<Photo>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val selection = if (bucketName.isNullOrEmpty()) null else MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " Like ?"
        val selectionArgs: Array<String>? = if (bucketName.isNullOrEmpty()) null else arrayOf(bucketName)
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
            selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { it.apply {
            if (moveToFirst()) {
                val bucketNameCol = getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val imagePathCol = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val imageIdCol = getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                do {
                    val name = getString(bucketNameCol) ?: ""
                    val thumbPath = getString(imagePathCol)?.let { Uri.parse("file://$it") } ?: Uri.EMPTY
                    val id = getLong(imageIdCol)
                    photos.add(Photo(id, name, thumbPath))
                } while (moveToNext())
            }
        } }
        // Empty when the query returns null or no rows.
        return photos
    }

    fun populateBuckets(context: Context) {
        // Runs the query on an io thread and delivers on the main thread. AutoDispose ends the
        // subscription at the lifecycle event matching the current state, which is ON_DESTROY when
        // called from onCreate.
        Single.fromCallable<List<Bucket>>(Callable { loadBuckets(context) })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : io.reactivex.observers.DisposableSingleObserver<List<Bucket>>() {
                override fun onError(t: Throwable) {
                    AppLogger.logError(t)
                }

                override fun onSuccess(t: List<Bucket>) {
                    // Names are appended to the spinner after Gallery and Camera, in the query's
                    // DATE_MODIFIED descending order.
                    filterAdapter.addAll(t.map { it.name })
                }
            })
    }

    fun populatePhotos(context: Context) {
        // Always loads every photo; narrowing to a bucket is left to the controller's filter set
        // by the spinner.
        Single.fromCallable<List<Photo>>(Callable { loadPhotos(context, null) })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : io.reactivex.observers.DisposableSingleObserver<List<Photo>>() {
                override fun onError(t: Throwable) {
                    AppLogger.logError(t)
                }
                override fun onSuccess(t: List<Photo>) {
                    // Replaces the controller's list in place, then asks it to rebuild so the grid
                    // shows the new contents.
                    thumbnailController.photos.apply {
                        clear()
                        addAll(t)
                    }
                    thumbnailController.requestModelBuild()
                }
            })
    }

    /**
     * Returns both Uris to the caller under the keys "source" and "result" with RESULT_OK, then
     * closes the activity.
     */
    fun finishWithResult(source: Uri, result: Uri) {
        Intent().run {
            putExtra("source", source)
            putExtra("result", result)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }
}
