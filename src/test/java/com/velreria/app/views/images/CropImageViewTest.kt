package com.velreria.app.views.images

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.widget.ImageView
import com.velreria.app.R
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The crop view shows a photo across the square band in its middle; filled to the band, a wide
 * photo shows and is cut to its centre square, and the cut is scaled down to the largest size asked for.
 */
@RunWith(RobolectricTestRunner::class)
class CropImageViewTest {

    @Test
    fun fillingTheBandCropsTheCentreSquare() {
        val view = CropImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // 800x400: a red, a green and a blue band, the green one 400 wide in the middle
        val photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        for (x in 0 until 800) for (y in 0 until 400) photo.setPixel(x, y, if (x < 200) Color.RED else if (x < 600) Color.GREEN else Color.BLUE)
        view.setImageBitmap(photo)
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 400)

        view.fillView()

        // the band (100 to 300 down the view) shows the photo's centre square, which is what is cut
        val shown = RectF(200f, 0f, 600f, 400f).also { view.findViewById<ImageView>(R.id.image)!!.imageMatrix.mapRect(it) }
        assertEquals(RectF(0f, 100f, 200f, 300f), shown)
        val crop = view.cropBitmap(0, 0)!!
        assertEquals(listOf(400, 400), listOf(crop.width, crop.height))
        assertEquals(listOf(Color.GREEN, Color.GREEN), listOf(crop.getPixel(0, 0), crop.getPixel(399, 399)))
        val small = view.cropBitmap(100, 100)!!
        assertEquals(listOf(100, 100), listOf(small.width, small.height))
    }

    @Test
    fun aPhotoTurnedInTheSameViewIsFittedAgain() {
        val view = CropImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        view.setImageBitmap(photo)
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 400)

        val turned = view.rotateBitmap(photo, 90)!!
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 400)

        // the 400x800 photo fits the band's height, 100 wide in the middle
        assertEquals(listOf(400, 800), listOf(turned.width, turned.height))
        val shown = RectF(0f, 0f, 400f, 800f).also { view.findViewById<ImageView>(R.id.image)!!.imageMatrix.mapRect(it) }
        assertEquals(RectF(50f, 100f, 150f, 300f), shown)
    }
}
