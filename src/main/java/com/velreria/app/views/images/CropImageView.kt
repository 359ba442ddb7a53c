/*
 * A ConstraintLayout that shows one picture through a shared Matrix, lets the user pinch-zoom and
 * drag it, and cuts out the part inside a horizontal crop band as a new Bitmap. onMeasure sizes
 * the band from widthToHeightRatio and, on a size change, refits the picture with fitToView. Touch
 * events go to a scale detector and a scroll detector, which change the matrix. onTouchEvent then
 * pushes the matrix to the ImageView. Blur views above and below the band are switched off while a
 * finger is down. setImageBitmap and rotateBitmap clear lastWidth so that the next measure pass
 * refits.
 */
package com.velreria.app.views.images

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.velreria.app.R
import com.velreria.app.ViewIds
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import kotlin.math.max
import kotlin.math.min
import com.velreria.app.logging.core.AppLogger

class CropImageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
  companion object {
    private const val TAG = "CropImageView"
  }

  /**
   * Edges of the crop band in view pixels, recomputed on every onMeasure. Vertical limits and
   * cropBitmap use this band, while horizontal limits use the full view width.
   */
  private var cropTop: Float = 0f
  private var cropBottom: Float = 0f
  private var viewWidth: Int = 0
  private var viewHeight: Int = 0
  /**
   * Screen pixels per bitmap pixel at zoom 1. cropBitmap multiplies it by zoomScale to map view
   * positions back into the bitmap.
   */
  private var baseScale: Float = 0f
  /**
   * Picture size on screen at baseScale. Times zoomScale it gives the current size, which matches
   * the matrix only while the matrix scale equals baseScale times zoomScale.
   */
  private var contentWidth: Float = 0f
  private var contentHeight: Float = 0f
  /**
   * Size that last triggered a refit. Zeroing lastWidth makes the next onMeasure see a changed
   * size.
   */
  private var lastWidth: Int = 0
  private var lastHeight: Int = 0
  private var pendingReset: Boolean = false
  private var imageWidth: Int = 0
  private var imageHeight: Int = 0
  val blurRadius: Float = 18f
  internal var matrix: Matrix = Matrix()
  private var minZoom = 1f
  private var maxZoom = 5f
  private var matrixValues = FloatArray(9)
  private var widthToHeightRatio = 1f
  /**
   * Multiplier on baseScale, kept within minZoom..maxZoom by onScale. A value of 1 means fitted,
   * and onMeasure refits only then.
   */
  private var zoomScale: Float = 1f

  private val scaleDetector: ScaleGestureDetector by lazy {
    ScaleGestureDetector(context, ScaleListener())
  }

  private val gestureDetector: GestureDetector by lazy {
    GestureDetector(context, GestureListener())
  }

  private val upColor: Int by lazy {
    ContextCompat.getColor(context, R.color.overlay_color_up)
  }

  private val downColor: Int by lazy {
    ContextCompat.getColor(context, R.color.overlay_color_down)
  }

  init {
    setup(context)
  }

  /**
   * Snaps the picture back after a zoom. On each axis it centres the picture if there are gaps on
   * both sides, and otherwise pulls the gapped edge flush. Horizontal limits are the view edges
   * and vertical limits are the crop band.
   */
  private fun constrainToBounds() {
    matrix.getValues(matrixValues)
    val transX = matrixValues[Matrix.MTRANS_X]
    val transY = matrixValues[Matrix.MTRANS_Y]
    val rightY = transX + contentWidth * zoomScale
    val bottomY = transY + contentHeight * zoomScale
    var dx = 0f
    var dy = 0f

    val emptySpaceV = viewHeight - bottomY - transY
    val offsetPosition = emptySpaceV / 2
    val emptySpaceH = viewWidth - rightY - transX
    val offsetPositionX = emptySpaceH / 2
    // (rightGap - leftGap) / 2 centres the picture: with viewWidth 1000, transX 100 and rightY
    // 700, dx is 100, leaving 200 on each side.
    dx = if (rightY < viewWidth && transX > 0) {
      offsetPositionX
    } else if (rightY < viewWidth) {
      viewWidth - rightY
    } else if (transX > 0) {
      -transX
    } else {
      0f
    }

    // The band sits in the middle of the view, so centring in the view also centres the picture in
    // the band.
    dy = if (transY > cropTop && bottomY < cropBottom) {
      offsetPosition
    } else if (transY > cropTop) {
      cropTop - transY
    } else if (bottomY < cropBottom) {
      cropBottom - bottomY
    } else {
      0f
    }

    if (dx != 0f || dy != 0f) {
      matrix.postTranslate(dx, dy)
    }
  }

  private fun computeOffsetX(scale: Float) =
      (viewWidth - scale * imageWidth) / 2

  private fun computeOffsetY(scale: Float) =
      (viewHeight - scale * imageHeight) / 2

  /**
   * Sets zoom-1 scale and centring. It does not touch zoomScale, which is why resetZoom sets it
   * first.
   */
  private fun fitToView() {
    if (imageHeight == 0 || imageWidth == 0) return
    val sxFit = viewWidth / imageWidth.toFloat()
    val syFit = viewWidth / imageHeight.toFloat()
    // Both fits divide by viewWidth. For a 2000x1000 picture and viewWidth 1000, sxFit is 0.5 and
    // syFit is 1. Ratio 1 takes 0.5, so the long side spans the width. Any other ratio takes 1, so
    // the short side does.
    val scale = if (widthToHeightRatio == 1f) {
      min(sxFit, syFit)
    } else {
      max(sxFit, syFit)
    }
    // resize image
    matrix.setScale(scale, scale)
    baseScale = scale
    val offsetX = computeOffsetX(scale)
    val offsetY = computeOffsetY(scale)
    matrix.postTranslate(offsetX, offsetY)
    // The offsets centre the picture, so the view size minus both offsets equals the scaled
    // picture size.
    contentWidth = viewWidth - 2 * offsetX
    contentHeight = viewHeight - 2 * offsetY
    constrainToBounds()
    findViewById<ImageView>(ViewIds.image).apply {
      imageMatrix = this@CropImageView.matrix
    }
  }

  /**
   * Applies a drag only if the edge would still lie beyond its limit after the move. Otherwise
   * that axis moves by zero for this event: with transX -30 and a drag of +50, the picture stays
   * put horizontally instead of stopping at 0.
   */
  private fun translateWithinBounds(distanceX: Float, distanceY: Float) {
    matrix.getValues(matrixValues)
    val transX = matrixValues[Matrix.MTRANS_X]
    val transY = matrixValues[Matrix.MTRANS_Y]
    val rightY = transX + contentWidth * zoomScale
    val bottomY = transY + contentHeight * zoomScale

    var dx = when {
      distanceX > 0 && transX <= 0 && transX + distanceX <= 0 ->
        distanceX
      distanceX < 0 && rightY >= viewWidth && rightY + distanceX >= viewWidth ->
        distanceX
      else -> 0f
    }
    var dy = when {
      distanceY > 0 && transY <= cropTop && transY + distanceY <= cropTop ->
        distanceY
      distanceY < 0 && bottomY >= cropBottom && bottomY + distanceY >= cropBottom ->
        distanceY
      else -> 0f
    }

    if (dx != 0f || dy != 0f) {
      matrix.postTranslate(dx, dy)
    }
  }

  private fun setup(context: Context) {
    super.setClickable(true)
    View.inflate(context, R.layout.view_crop_image, this)

    findViewById<ImageView>(ViewIds.image).apply {
      imageMatrix = this@CropImageView.matrix
      scaleType = ImageView.ScaleType.MATRIX
    }
    // Without an Activity, no window background is available, so the blur views are left
    // unconfigured.
    val activity = context as? Activity ?: return
    val rootView = activity.window.decorView
    val windowBackground = rootView.background

    val blurAlgorithm = RenderScriptBlur(activity)
    findViewById<BlurView>(ViewIds.blurTop).apply {
      setupWith(this@CropImageView)
      .setFrameClearDrawable(windowBackground)
      .setBlurAlgorithm(blurAlgorithm)
      .setBlurRadius(blurRadius)
    }

    findViewById<BlurView>(ViewIds.blurBottom).apply {
      setupWith(this@CropImageView)
          .setFrameClearDrawable(windowBackground)
          .setBlurAlgorithm(blurAlgorithm)
          .setBlurRadius(blurRadius)
    }
  }

  /**
   * Covers the view with the short side. zoomScale = fill / fit keeps zoomScale * baseScale equal
   * to the applied scale. With fit 0.5 and fill 1, zoomScale is 2, and contentWidth and
   * contentHeight stay at the fit size.
   */
  fun fillView() {
    if (imageWidth == 0 || imageHeight == 0) return
    val scaleX = viewWidth / imageWidth.toFloat()
    val scaleY = viewWidth / imageHeight.toFloat()
    val scaleFit = min(scaleX, scaleY)
    val scaleFill = max(scaleX, scaleY)
    matrix.setScale(scaleFill, scaleFill)
    zoomScale = scaleFill / scaleFit
    baseScale = scaleFit

    val offsetX = computeOffsetX(scaleFill)
    val offsetY = computeOffsetY(scaleFill)
    matrix.postTranslate(offsetX, offsetY)
    contentWidth = viewWidth - 2 * computeOffsetX(scaleFit)
    contentHeight = viewHeight - 2 * computeOffsetY(scaleFit)

    findViewById<ImageView>(ViewIds.image).apply {
      imageMatrix = this@CropImageView.matrix
    }
  }

  /**
   * Maps the band back into bitmap pixels and returns null on any failure. A drawable that is not
   * a BitmapDrawable, or a region outside the bitmap, makes createBitmap or the cast throw, and
   * that lands in the catch.
   */
  fun cropBitmap(maxWidth: Int, maxHeight: Int): Bitmap? {
    var croppedBitmap: Bitmap? = null
    try {
      val imageBitmap = (findViewById<ImageView>(ViewIds.image).drawable
        as BitmapDrawable).bitmap
      matrix.getValues(matrixValues)
      val transX = matrixValues[Matrix.MTRANS_X]
      val transY = matrixValues[Matrix.MTRANS_Y]
      val scale = zoomScale * baseScale

      var startX = 0
      var startY = 0
      var w = 0
      var h = 0

      // A negative translation means the left part is off screen. With transX -400 and scale 2,
      // cropping starts at bitmap x 200 and spans viewWidth / 2 pixels.
      if (transX < 0) {
        startX = (-transX / scale).toInt()
        w = (viewWidth / scale).toInt()
      } else if (transX >= 0) {
        w = imageBitmap.width
      }

      // The same mapping measured from the band top: with transY 100, cropTop 300 and scale 2,
      // startY is 100.
      if (transY < cropTop) {
        startY = ((cropTop - transY) / scale).toInt()
        h = ((cropBottom - cropTop) / scale).toInt()
      } else if (transY >= cropTop) {
        h = imageBitmap.height
      }

      croppedBitmap =
          Bitmap.createBitmap(imageBitmap, startX, startY, w, h)

      // resize image, keeping the shorter side at its limit
      var retWidth = maxWidth
      var retHeight = maxHeight
      // Scales down only when both sides exceed their limits. A 3000x2000 crop with limits
      // 1000x1000 keeps its height at 1000 and becomes 1500 wide.
      if (maxWidth > 0 && maxHeight > 0
          && w > maxWidth && h > maxHeight) {
        if (h < w) {
          retWidth = (maxHeight.toFloat() / h * w).toInt()
        } else {
          retHeight = (maxWidth.toFloat() / w * h).toInt()
        }
        croppedBitmap = Bitmap.createScaledBitmap(
            croppedBitmap!!, retWidth, retHeight, true)
      }
      return croppedBitmap
    } catch (e: Exception) {
      AppLogger.logError(e)
    } catch (e: OutOfMemoryError) {
      AppLogger.logError(e)
    }
    // createBitmap can return the source itself, so the shown bitmap is excluded from recycling.
    val shownBitmap = (findViewById<ImageView>(ViewIds.image).drawable as? BitmapDrawable)?.bitmap
    if (croppedBitmap !== shownBitmap) {
      croppedBitmap?.recycle()
    }

    return null
  }

  fun resetZoom() {
    zoomScale = 1f
    fitToView()
  }

  /**
   * Rotates about the picture centre. The source is recycled only when a new bitmap was made. On
   * OutOfMemoryError, retBitmap stays the unrotated input.
   */
  fun rotateBitmap(initialBitmap: Bitmap?, rotation: Int): Bitmap? {
    var retBitmap = initialBitmap
    if (rotation != 0 && initialBitmap != null) {
      val rotatedDrawable = Matrix()
      rotatedDrawable.setRotate(
          rotation.toFloat(), initialBitmap.width.toFloat() / 2, initialBitmap.height.toFloat() / 2
      )
      try {
        retBitmap = Bitmap.createBitmap(
            initialBitmap, 0, 0,
            initialBitmap.width,
            initialBitmap.height,
            rotatedDrawable, true)
        if (initialBitmap != retBitmap) {
          initialBitmap.recycle()
        }
      } catch (e: OutOfMemoryError) {
        AppLogger.logError(e)
      }
    }
    // Forces a refit at zoom 1 the next time onMeasure runs.
    pendingReset = true
    lastWidth = 0
    findViewById<ImageView>(ViewIds.image).setImageBitmap(retBitmap)
    return retBitmap
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    viewWidth = MeasureSpec.getSize(widthMeasureSpec)
    viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    // Band height follows the ratio: 1080x1920 with ratio 1 gives a band from 420 to 1500.
    val cropHeight = (viewWidth / widthToHeightRatio).toInt()
    cropTop = ((viewHeight - cropHeight) / 2).toFloat()
    cropBottom = cropTop + cropHeight
    if ((lastWidth != viewWidth || lastHeight != viewHeight)
        && viewWidth != 0 && viewHeight != 0) {
      lastWidth = viewWidth
      lastHeight = viewHeight
      // A zoomed picture is not refitted on a size change unless pendingReset asks for it. A
      // missing drawable leaves the old image size.
      if (zoomScale == 1f || pendingReset) {
        // initialization
        if (pendingReset) {
          pendingReset = false
          zoomScale = 1f
        }
        findViewById<ImageView>(ViewIds.image).apply {
          val h = drawable?.intrinsicHeight
          val w = drawable?.intrinsicWidth
          if (h != null && w != null) {
            imageHeight = h
            imageWidth = w
            fitToView()
          }
        }
      }
    }
  }

  /**
   * Both detectors see every event. Returning true keeps the rest of the gesture coming to this
   * view.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    scaleDetector.onTouchEvent(event)
    gestureDetector.onTouchEvent(event)
    findViewById<ImageView>(ViewIds.image).imageMatrix = matrix
    // Masked pointer actions do not match these constants, so only the first finger down and the
    // final up or cancel toggle the blur.
    when (event?.action) {
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        AppLogger.log("UP")
        findViewById<BlurView>(ViewIds.blurTop).apply {
          setBlurEnabled(true)
          setOverlayColor(upColor)
        }
        findViewById<BlurView>(ViewIds.blurBottom).apply {
          setBlurEnabled(true)
          setOverlayColor(upColor)
        }
      }
      MotionEvent.ACTION_DOWN -> {
        AppLogger.log("Down")
        findViewById<BlurView>(ViewIds.blurTop).apply {
          setBlurEnabled(false)
          setOverlayColor(downColor)
        }
        findViewById<BlurView>(ViewIds.blurBottom).apply {
          setBlurEnabled(false)
          setOverlayColor(downColor)
        }
      }
    }
    return true
  }

  fun setImageBitmap(bitmap: Bitmap?) {
    findViewById<ImageView>(ViewIds.image).setImageBitmap(bitmap)
    // A picture that arrives after the first layout is fitted at the next one.
    lastWidth = 0
  }

  /**
   * Checked only at the next onScale, so the current zoom is not clamped here.
   */
  fun setMaxZoom(zoom: Float) {
    maxZoom = zoom
  }

  /**
   * The crop area gets a "ratio:1" dimension, for example "1.5:1". The band in onMeasure picks up
   * the new ratio at the next measure pass.
   */
  fun setWidthToHeightRatio(ratio: Float) {
    widthToHeightRatio = ratio
    val constraintSet =
        ConstraintSet().also {
          it.clone(findViewById<ConstraintLayout>(ViewIds.cropLayout))
          it.setDimensionRatio(R.id.cropArea,
              "${widthToHeightRatio}:1")
        }
    constraintSet.applyTo(
        findViewById<ConstraintLayout>(ViewIds.cropLayout))
  }

  private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent, e2: MotionEvent,
                          distanceX: Float, distanceY: Float): Boolean {
      // Scroll distances are old position minus new, so negating them gives the finger's movement.
      translateWithinBounds(-distanceX, -distanceY)
      return true
    }
  }

  private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
      return true
    }

    /**
     * When clamping kicks in, the factor is recomputed so the matrix scales by exactly the allowed
     * amount: zoom 4.5 times 1.2 exceeds 5, so the factor becomes 5 / 4.5.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
      var scaleFactor = detector.scaleFactor
      val origScale = zoomScale
      zoomScale *= scaleFactor
      if (zoomScale > maxZoom) {
        zoomScale = maxZoom
        scaleFactor = maxZoom / origScale
      } else if (zoomScale < minZoom) {
        zoomScale = minZoom
        scaleFactor = minZoom / origScale
      }
      matrix.getValues(matrixValues)
      val transX = matrixValues[Matrix.MTRANS_X]
      val transY = matrixValues[Matrix.MTRANS_Y]

      // While the picture fails to overfill the view or leaves a gap at the left or above the
      // band, it scales about the view centre. Only a fully covering picture zooms about the
      // fingers.
      if (contentWidth * zoomScale <= viewWidth
          || transX > 0
          || contentHeight * zoomScale <= viewHeight
          || transY > cropTop) {
        matrix.postScale(scaleFactor, scaleFactor,
            (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
      } else {
        matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
      }
      constrainToBounds()
      return true
    }
  }
}
