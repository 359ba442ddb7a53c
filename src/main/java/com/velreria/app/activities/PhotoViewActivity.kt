/*
 * Shows one image in a zoomable PhotoView and puts the "name" extra in the toolbar title. The
 * image is loaded from the "url" extra when one is present, otherwise from the "path" file. If
 * neither extra is present, the view stays empty.
 */
package com.velreria.app.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

class PhotoViewActivity : BaseActivity() {

    @BindView(R.id.image_photo)
    lateinit var photoView: PhotoView

    @BindView(R.id.toolbar)
    lateinit var mAppBar: Toolbar



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_photo_view)
        ButterKnife.bind(this)
        setSupportActionBar(mAppBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val name = intent.getStringExtra("name")
        // A missing name gives an empty title.
        val myName = name ?: ""
        setToolbarTitle(myName)

        val url = intent.getStringExtra("url")
        val path = intent.getStringExtra("path")

        // The elvis branch runs only when url is null, because the url block ends with into(),
        // which returns Unit rather than null.
        url?.run {
            val builder = VelreriaApplication.imageLoader().load(url).centerInside().fit()
            builder.into(photoView)
        } ?:
        path?.run {
            val source = File(this)
            val builder = VelreriaApplication.imageLoader().load(source).centerInside().fit()
            builder.into(photoView)
        }
    }
}
