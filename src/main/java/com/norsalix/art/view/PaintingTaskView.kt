/*
 * Shows a task picture as zoomable tiles and draws per-section progress above and below them. A
 * DrawingFacility supplies the task, paints, finished bitmap, overlays and cut-out animation
 * packs. onDraw paints the finished bitmap and highlighted sections beneath the tiles, then group
 * labels, packs, a Lottie animation and a background mask above them. Overlays are drawn in task
 * coordinates, mapped to view pixels by translating to originOffset and scaling by coordSize.x *
 * scale / task width. Pan, zoom and touch-up events schedule a debounced applyAnimColorFilters,
 * which recolours animation layers and builds packs for newly executed layers, while taps are
 * converted to task coordinates for a TouchListener.
 */
package com.norsalix.art.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.graphics.PathParser
import com.airbnb.lottie.model.KeyPath
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.AnimCompositionListener
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.ixvonix.lib.AnimFrameListener
import com.ixvonix.lib.AnimImageAssetDelegate
import com.airbnb.lottie.LottieProperty
import com.ixvonix.lib.ClearColorFilterCallback
import com.ixvonix.lib.ColorFilterCallback
import com.ixvonix.lib.DrawingFacility
import com.ixvonix.lib.FacilityRegionDecoderFactory
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.TextCallbackWrapper
import com.ixvonix.lib.DensityUtils
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.Section
import com.norsalix.art.utils.FirebaseRemoteConfigManager

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * The superclass shows the task's contour bitmap as tiles; every other layer is painted by this
 * class before or after super.onDraw.
 */
class PaintingTaskView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SubsamplingScaleImageView(context, attrs) {

  /**
   * Null until setDrawingFacility; while null, the drawing steps do nothing and the coordinate
   * helpers fall back to a task width of 2048.
   */
  private var drawingFacility: DrawingFacility? = null
  /**
   * View position of source pixel (0,0), refreshed on every center or scale change and when the
   * image becomes ready; all task-space drawing translates to it first.
   */
  private val originOffset = PointF(0F, 0F)

  private var stateChangedListener: StateChangedListener? = null
  private var touchListener: TouchListener? = null

  private var hasAnimation = false
  private var lottieDrawable: LottieDrawable? = null
  private var regionDecoder: BitmapRegionDecoder? = null
  /**
   * Multiplies the highlight alpha in onPreDraw: 1.0 gives 255, 0.5 gives 128 after rounding.
   */
  var sectionAlpha = 1.0F

  private val gestureListener = TapGestureListener()
  private val gestureDetector = GestureDetector(context, gestureListener)

  /**
   * Receives the same center and scale callbacks, forwarded only after this view has updated its
   * own offset and scheduled a refresh.
   */
  interface StateChangedListener : SubsamplingScaleImageView.OnStateChangedListener
  /**
   * Points are in task coordinates from viewToSectionCoord; returning true from a tap callback
   * consumes the event before the superclass sees it.
   */
  interface TouchListener {
    fun onSectionDoubleTap(p: PointF): Boolean
    fun onSectionLongPress(p: PointF)
    fun onSectionTap(p: PointF): Boolean
  }

  fun setTaskViewStateChangedListener(listener: StateChangedListener) {
    stateChangedListener = listener
  }

  fun setTaskViewTouchListener(listener: TouchListener) {
    touchListener = listener
  }

  /**
   * Bound to the looper of the thread that constructs the view.
   */
  private val handler = Handler()
  private val refreshRunnable = Runnable { applyAnimColorFilters() }

  init {
    Paint(Paint.ANTI_ALIAS_FLAG)
    // Quick scale is off and zoom is capped at 1.0, one source pixel per view pixel.
    setQuickScaleEnabled(false)
    setMaxScale(1.0F)
    setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER)
    setMinimumTileDpi(320)

    // The offset is updated before forwarding, so whatever the external listener triggers sees
    // current drawing positions.
    setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
      override fun onCenterChanged(newCenter: PointF?, origin: Int) {
        updateOriginOffset()
        scheduleRefresh()
        stateChangedListener?.onCenterChanged(newCenter, origin)
      }

      override fun onScaleChanged(newScale: Float, origin: Int) {
        updateOriginOffset()
        scheduleRefresh()
        stateChangedListener?.onScaleChanged(newScale, origin)
      }
    })

    setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
      override fun onReady() {
        updateOriginOffset()
      }

      override fun onImageLoaded() {}
      override fun onPreviewLoadError(e: Exception?) {}
      override fun onImageLoadError(e: Exception?) {}
      override fun onTileLoadError(e: Exception?) {}
      override fun onPreviewReleased() {}
    })
  }

  private fun updateOriginOffset() {
    // sourceToViewCoord gives null until the image is ready, and the offset then falls back to
    // (0,0).
    originOffset.set(sourceToViewCoord(0F, 0F) ?: PointF(0F, 0F))
  }

  fun scheduleRefresh() {
    // Each call cancels the pending run and restarts the 100 ms wait, so a burst of pan events
    // yields one applyAnimColorFilters call after the last.
    handler.removeCallbacks(refreshRunnable)
    handler.postDelayed(refreshRunnable, TimeUnit.MILLISECONDS.toMillis(100L))
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (1 == 0) {
      setMeasuredDimension(0, 0)
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }

  /**
   * 从svg坐标转换到画面坐标
   * @param sx svg坐标x
   * @param sy svg坐标y
   * @return 对应画面上的坐标
   */
  fun sectionToViewCoord(sx: Float, sy: Float,
      vTarget: PointF = PointF()): PointF? {
    // Section points are task pixels; multiplying by coordSize.x / task width gives source pixels.
    // With coordSize.x 8192 and task width 2048, (100, 50) becomes source (400, 200) before the
    // library maps it to the view.
    val targetSize = coordSize.x
    val width = drawingFacility?.run { task }?.getWidth() ?: 2048
    return sourceToViewCoord(sx * targetSize / width, sy * targetSize / width, vTarget)
  }

  fun viewToSectionCoord(vx: Float, vy: Float,
      sTarget: PointF = PointF()): PointF? {
    // Inverse of sectionToViewCoord: source (400, 200) divided by 8192 and multiplied by 2048
    // gives (100, 50). Null when the library cannot map the point yet.
    val targetSize = coordSize.x
    val width = drawingFacility?.run { task }?.getWidth() ?: 2048
    return viewToSourceCoord(vx, vy, sTarget)?.apply {
      x = x / targetSize * width
      y = y / targetSize * width
    }
  }

  /**
   * Draws the group id label of a single section, positioned relative to [targetRect].
   */
  fun drawSectionLabel(canvas: Canvas, section: Section, targetRect: Rect) {
    // width / sWidth is the scale at which the source fills the view width; labels appear only
    // when zoomed beyond it.
    if (scale > width.toFloat() / sWidth) {
      val taskWidth = drawingFacility?.run { task }?.getWidth() ?: 2048
      val sectionSize = coordSize.x
      drawingFacility?.apply {
        val xOffset = originOffset.x
        val yOffset = originOffset.y
        // With coordSize.x 8192, task width 2048 and scale 0.25 this is 1.0, one task pixel per
        // view pixel.
        val relativeScale = scale * sectionSize / taskWidth
        if (!isReadyToDraw) {
          return@apply
        }
        val labelPos = section.labelPos
        val labelR = max(labelPos.radius, 1) * relativeScale
        val xLabel = labelPos.x * relativeScale + xOffset
        // Moves the baseline down by a third of the text size; radius 10 at relativeScale 2 gives
        // size 20 and a shift of about 6.7.
        val labelOffset = labelR / 3
        val yLabel = labelPos.y * relativeScale + yOffset + labelOffset
        val xInRect = labelPos.x * relativeScale - targetRect.left
        val yInRect = labelPos.y * relativeScale + labelOffset - targetRect.top
        // Drawn only when the text size exceeds groupIdRadius and the point is on the canvas,
        // allowing 1.5 radii past the left and top edges.
        if (labelR > groupIdRadius && xInRect < canvas.width && xLabel > (-labelR * 1.5)
            && yInRect < canvas.height && yLabel > (-labelR * 1.5)) {
          labelPaint.textSize = labelR
          canvas.drawText(section.groupId, xInRect, yInRect, labelPaint)
        }
      }
    }
  }

  override fun onDraw(canvas: Canvas) {
    val t1 = System.currentTimeMillis()
    onPreDraw(canvas)
    // In blind mode the tiles go into a layer saved with alpha 0, so super.onDraw still runs but
    // nothing of it appears.
    if (blind()) canvas.saveLayerAlpha(null, 0).also { super.onDraw(canvas) }.let { canvas.restoreToCount(it) } else super.onDraw(canvas)
    val t2 = System.currentTimeMillis()
    val taskWidth = drawingFacility?.run { task }?.getWidth() ?: 2048
    val sectionSize = coordSize.x

    // draw section label
    val t3 = System.currentTimeMillis()
    // Same fit-width threshold as drawSectionLabel.
    if (scale > width.toFloat() / sWidth) {
      drawingFacility?.apply {
        val xOffset = originOffset.x
        val yOffset = originOffset.y
        val relativeScale = sectionSize * scale / taskWidth
        if (!isReadyToDraw) {
          return@apply
        }
        // Only sections not yet executed get a label, and each label shows its group's id.
        task.sectionGroupSet.forEach { sectionGroup ->
          sectionGroup.sectionList.forEach { section ->
            if (section == null) {
              return@forEach
            }
            if (task.isSectionExecuted(section)) {
              return@forEach
            }
            val c = section.labelPos
            val labelR = max(c.radius, 1) * relativeScale
            val xLabel = c.x * relativeScale + xOffset
            val yLabel = c.y * relativeScale + yOffset + labelR / 3
            if (labelR > groupIdRadius && xLabel < canvas.width && xLabel > (-labelR * 1.5)
                && yLabel < canvas.height && yLabel > (-labelR * 1.5)) {
              labelPaint.textSize = labelR
              canvas.drawText(sectionGroup.id.toString(), xLabel, yLabel, labelPaint)
            }
          }
        }
      }
    }

    val t4 = System.currentTimeMillis()
    // draw the finished animation areas
    val t5 = System.currentTimeMillis()
    drawingFacility?.apply {
      val xOffset = originOffset.x
      val yOffset = originOffset.y
      val relativeScale = sectionSize * scale / taskWidth
      if (!isReadyToDraw) {
        return@apply
      }
      // Packs hold task-space rectangles, so one translate and scale places every cut-out; each
      // bitmap is stretched to its rect.
      canvas.save()
      canvas.translate(xOffset, yOffset)
      canvas.scale(relativeScale, relativeScale)
      packs.forEach { (bitmap, rect) ->
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint)
      }
      canvas.restore()
    }
    val t6 = System.currentTimeMillis()

    if (lottieDrawable != null) {
      val t7 = System.currentTimeMillis()
      drawingFacility?.apply {
        val xOffset = originOffset.x
        val yOffset = originOffset.y
        val relativeScale = sectionSize * scale / taskWidth
        if (lottieDrawable == null || !isReadyToDraw) {
          return@apply
        }
        // Maps Lottie's bounds onto the task width: bounds 512 wide and task width 2048 give 4,
        // then multiplied by relativeScale.
        val scaleInLottie = lottieDrawable!!.bounds.let { bound ->
          task.getWidth().toFloat() / bound.width()
        }

        canvas.save()
        canvas.translate(xOffset, yOffset)
        canvas.scale(scaleInLottie * relativeScale, scaleInLottie * relativeScale)

        lottieDrawable!!.draw(canvas)
        canvas.restore()
      }

      val t8 = System.currentTimeMillis()
    } else {
      // Retried on every draw while no drawable exists, so an animation file that appears later is
      // still picked up.
      setupAnim()
    }

    val t9 = System.currentTimeMillis()

    // Paints backgroundPaint outside the picture, whose size comes from the finished bitmap when
    // present, else from the task, scaled to view pixels.
    drawingFacility?.apply {
      val xOffset = originOffset.x
      val yOffset = originOffset.y
      val relativeScale = sectionSize * scale / taskWidth
      val viewWidth = this@PaintingTaskView.width
      val viewHeight = this@PaintingTaskView.height
      if (viewWidth == 0 || viewHeight == 0) {
        return@apply
      }
      try {
        // With xOffset 40, relativeScale 0.5 and width 2048 the picture ends at 1064, so a
        // 1080-wide view gets a 16 px strip on the right.
        val rightMargin = xOffset + relativeScale * (finishedBitmap?.run { width }
            ?: task.getWidth())
        val bottomMargin = yOffset + relativeScale * (finishedBitmap?.run { height }
            ?: task.getHeight())
        if (xOffset > 0) canvas.drawRect(0F, 0F, xOffset, viewHeight.toFloat(),
            backgroundPaint)
        if (yOffset > 0) canvas.drawRect(0F, 0F, viewWidth.toFloat(), yOffset,
            backgroundPaint)
        if (rightMargin < viewWidth) canvas.drawRect(rightMargin, 0F,
            viewWidth.toFloat(),
            viewHeight.toFloat(), backgroundPaint)
        if (bottomMargin < viewHeight) canvas.drawRect(0F, bottomMargin,
            viewWidth.toFloat(),
            viewHeight.toFloat(), backgroundPaint)
      } catch (e: Exception) {
        // Failures are reported, not rethrown, and only for a percentage of draws set by remote
        // config.
        val ev = RuntimeException("drawBoundMask exception: ${e.message}")
        val remoteConfig = FirebaseRemoteConfigManager.instance
        var prob = remoteConfig.getLong("non_fatal_report_ratio",
            remoteConfig.defaultValues["non_fatal_report_ratio"] as Long).run {
          // Zero or below counts as 100, so every failure is reported; 30 reports when the 0–99
          // draw is below 30.
          if (this <= 0L) {
            100L
          } else {
            this
          }
        }.toInt()
        if (prob > Random.nextInt(0, 100)) {
          FirebaseCrashlytics.getInstance().recordException(ev)
        }
      }
    }

    val t10 = System.currentTimeMillis()
  }

  /**
   * Draws beneath the tiles: the finished bitmap at task scale, then the unexecuted sections of
   * activated groups in highlightPaint at sectionAlpha.
   */
  fun onPreDraw(canvas: Canvas) {
    val width = drawingFacility?.run { task }?.getWidth() ?: 2048
    val sectionSize = coordSize.x
    val t1 = System.currentTimeMillis()
    drawingFacility?.apply {
      val xOffset = originOffset.x
      val yOffset = originOffset.y
      val relativeScale = sectionSize * scale / width.toFloat()
      if (!isReadyToDraw || finishedBitmap == null) {
        return@apply
      }
      canvas.run {
        save()
        translate(xOffset, yOffset)
        scale(relativeScale, relativeScale)
        drawBitmap(finishedBitmap!!, 0F, 0F, bitmapPaint)
        restore()
      }
    }
    val t2 = System.currentTimeMillis()

    val t3 = System.currentTimeMillis()
    drawingFacility?.apply {
      val xOffset = originOffset.x
      val yOffset = originOffset.y
      val relativeScale = sectionSize * scale / width
      val alpha = sectionAlpha
      if (!isReadyToDraw) {
        return@apply
      }
      canvas.save()
      canvas.translate(xOffset, yOffset)
      canvas.scale(relativeScale, relativeScale)

      task.sectionGroupSet.forEach { sectionGroup ->
        if (!sectionGroup.activated) return@forEach
        sectionGroup.sectionList.forEach { section ->
          if (section == null) {
            return@forEach
          }
          if (task.isSectionExecuted(section)) {
            return@forEach
          }
          val sectionPath = section.path
          highlightPaint.alpha = (255 * alpha).roundToInt()
          canvas.drawPath(sectionPath, highlightPaint)
        }
      }
      canvas.restore()
    }
    val t4 = System.currentTimeMillis()
  }

  /**
   * The facility keeps this hook only through a WeakReference, so this field is what keeps it
   * alive as long as the view.
   */
  private val drawingHook = object : DrawingFacility.RefreshListener {
    override fun onRefresh() {
      invalidate()
    }
  }

  fun setDrawingFacility(facility: DrawingFacility) {
    drawingFacility = facility
    facility.listenerRef = WeakReference(drawingHook)
    setDebug(false)
    // If maxTileSize changes after this call, the tiles and coordSize, which reads it on each
    // access, no longer agree.
    setMaxTileSize(maxTileSize, maxTileSize)
    setRegionDecoderFactory(FacilityRegionDecoderFactory(facility))
    setImage(ImageSource.uri(facility.task.getContourSvgBitmapPath(context)))
    // An animation is expected only when the task's brief has an animUrl.
    hasAnimation = PaintingTaskManager.findPaintingTaskBrief(facility.task.id)?.run { animUrl } != null

    // For taskType 1 the minimum zoom comes from the screen: a 1080-px-wide portrait screen with
    // maxTileSize 1024 gives 842.4 / 8192 ≈ 0.103. Portrait is judged by requestedOrientation.
    if (PaintingTaskManager.findPaintingTaskBrief(facility.task.id)?.taskType == 1) {
      setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
      val activity = context as? Activity
      if (activity != null) {
        val dm = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(dm)
        setMinScale(
          (if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            dm.widthPixels * 0.78F / (maxTileSize * 8F)
          } else {
            dm.heightPixels * 0.5F / (maxTileSize * 8F)
          })
        )
      }
    }

    scheduleRefresh()
    setupAnim()
  }

  override fun recycle() {
    // Also drops the Lottie drawable and clears the handled indices, so the next setupAnim starts
    // again and every executed index is processed anew.
    super.recycle()
    lottieDrawable?.clearComposition()
    lottieDrawable?.run {
      cancelAnimation()
    }
    lottieDrawable = null
    regionDecoder?.recycle()
    handledAnimIndices.clear()
    pendingAnimIndices.clear()
  }

  private val activatedSectionAnimator: ValueAnimator by lazy {
    // Nine keyframes over 4000 ms make eight 500 ms steps: two fades in the first two seconds,
    // then two seconds at 1, repeated forever; frames only invalidate.
    ValueAnimator.ofFloat(1F, 0F, 1F, 0F, 1F, 1F, 1F, 1F, 1F).apply {
      addUpdateListener { invalidate() }
      duration = 4000
      repeatCount = ValueAnimator.INFINITE
    }
  }

  private val animBgDecodeOptions: BitmapFactory.Options by lazy {
    BitmapFactory.Options()
  }

  fun resetSectionAnimation() {
    activatedSectionAnimator.cancel()
    sectionAlpha = 1F
    invalidate()
  }

  /**
   * Width is maxTileSize * 8, height follows the task's aspect ratio: maxTileSize 1024 and a
   * 2048×3072 task give 8192×12288.
   */
  val coordSize: Point
    get() {
      val height = drawingFacility?.run { task }?.getHeight() ?: 2048
      val fullHeightPx = height * 1.0F / (drawingFacility?.run { task }?.getWidth()
          ?: 2048) * maxTileSize * 8 * 1.0F
      val fullWidthPx = maxTileSize * 8 * 1.0F
      return Point(fullWidthPx.toInt(), fullHeightPx.toInt())
    }

  /**
   * Executed indices already turned into packs or tried, so applyAnimColorFilters never handles
   * one twice.
   */
  private var handledAnimIndices = mutableListOf<Int>()
  private var pendingAnimIndices = mutableListOf<Int>()

  fun setupAnim() {
    // Returns without changing state when the JSON file is missing, so a later call retries.
    if (!hasAnimation || lottieDrawable != null) return

    val drawingFacility = drawingFacility ?: return
    val task = drawingFacility.task

    val filePath = PaintingTask.getAnimData(context, task.id)
    val file = File(filePath)

    val animStream = try {
      FileInputStream(file)
    } catch (e: FileNotFoundException) {
      return
    }

    // Enabling merge paths rebuilds the layers only when a composition is already set. The
    // drawable is stored before the composition loads asynchronously, so later calls return early.
    val drawable = LottieDrawable()
    if (!drawable.isMergePathsEnabledForKitKatAndAbove) {
      drawable.enableMergePathsForKitKatAndAbove(true)
    }
    // With this view as callback, the drawable's invalidation requests reach the view.
    drawable.callback = this
    drawable.repeatCount = ValueAnimator.INFINITE
    drawable.addAnimatorUpdateListener(AnimFrameListener(this))
    val assetDelegate = AnimImageAssetDelegate(this, task.id)
    drawable.setImageAssetDelegate(assetDelegate)

    val loadTask = LottieCompositionFactory.fromJsonInputStream(animStream, task.id)
    // The composition arrives asynchronously and is handed to AnimCompositionListener with the
    // drawable and this view.
    loadTask.addListener(AnimCompositionListener(drawable, this))
    loadTask.addFailureListener { error ->
      "Lottie drawable failed: ${error.message}"
    }

    lottieDrawable = drawable
    // init region decoder
    val animBg = PaintingTask.getAnimFinished(context, task.id)
    // The decoder reads parts of the finished animation image for the packs cut in
    // applyAnimColorFilters.
    if (FileUtils.isFileExists(animBg)) {
      regionDecoder = BitmapRegionDecoder.newInstance(animBg, false)
    }
  }

  /**
   * First recolours Lottie layers by whether each config's index is executed, then cuts packs for
   * newly executed indices from the finished background.
   */
  fun applyAnimColorFilters() {
    val drawingFacility = drawingFacility ?: return
    val executedAnimIndices = drawingFacility.task.executedAnimIndexList

    // reset state
    pendingAnimIndices.clear()

    // Each layer's key paths get the show filter when executed, else the hide filter; without a
    // config list every path gets ClearColorFilterCallback.
    lottieDrawable?.also { lottie ->
      drawingFacility.task.animConfigList?.apply {
        layers.forEach { animConfig ->
          if (animConfig == null) return@forEach
          lottie.run {
            resolveKeyPath(KeyPath(animConfig.name, "**")).forEach { path ->
              val colorFilter = with(executedAnimIndices) {
                if (executedAnimIndices.contains(animConfig.index)) {
                  animShowColorFilter
                } else {
                  animHideColorFilter
                }
              }
              addValueCallback(
                  path, LottieProperty.COLOR_FILTER,
                  TextCallbackWrapper(
                      lottie, ColorFilterCallback(colorFilter)))
            }
          }
        }
      } ?: run {
        lottie.run {
          resolveKeyPath(KeyPath("**")).forEach { path ->
            addValueCallback(
                path, LottieProperty.COLOR_FILTER,
                TextCallbackWrapper(
                    lottie, ClearColorFilterCallback))
          }
        }
      }
    }

    val animConfigList = drawingFacility.task.animConfigList?.layers ?: return

    regionDecoder?.apply {
      if (isRecycled) return@apply
      // Decoder width 1024 over task width 2048 gives 0.5, so task bounds 200..600 read decoder
      // pixels 100..300.
      val scaleRatio = width.toFloat() / drawingFacility.task.getWidth()
      executedAnimIndices.forEach { animIndex ->
        if (handledAnimIndices.contains(animIndex)) return@forEach

        // Marked before any lookup, so an index is not retried even when its config lacks pathInfo
        // or decodeRegion returns null.
        handledAnimIndices.add(animIndex)

        animConfigList.firstOrNull { animConfig ->
          animConfig != null && animConfig.index == animIndex
        }?.apply {
          val pathInfo = pathInfo ?: return@forEach
          // Path data in task coordinates; its bounds become the pack's placement rectangle.
          val path = Path(PathParser.createPathFromPathData(pathInfo))
          val animArea = RectF().apply {
            path.computeBounds(this, true)
          }

          val cutArea = Rect(
              (animArea.left * scaleRatio).roundToInt(), (animArea.top * scaleRatio).roundToInt(),
              (animArea.right * scaleRatio).roundToInt(), (animArea.bottom * scaleRatio).roundToInt()
          )
          decodeRegion(cutArea, animBgDecodeOptions)?.also { bitmap ->
            val composedBitmap = Bitmap.createBitmap(
                animArea.width().roundToInt(), animArea.height().roundToInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(composedBitmap).apply {
              save()
            }
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
              // The region is scaled back to task size and used as a shader, so filling the path
              // copies only pixels inside the shape; 200 px at ratio 0.5 becomes 400 px.
              shader = BitmapShader(
                  Bitmap.createScaledBitmap(
                      bitmap, (bitmap.width / scaleRatio).roundToInt(),
                      (bitmap.height / scaleRatio).roundToInt(), true),
                  Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            }
            // Moving the path to the bitmap origin lines it up with the shader and the new bitmap.
            path.offset(-animArea.left, -animArea.top)
            canvas.drawPath(path, paint)
            canvas.restore()
            drawingFacility.packs.add(Pair(composedBitmap, animArea))
          }
        }
      }
    }
  }

  /**
   * Blind mode hides the tiles in onDraw and turns off drawOnRect.
   */
  fun blind() = drawingFacility?.overlayMode == 1

  /**
   * Draws the line art under [rect] (view pixels from the picture's origin at the current zoom)
   * into canvas, the rect's top-left at the canvas origin.
   */
  fun drawOnRect(canvas: Canvas, rect: Rect) {
    val facility = drawingFacility ?: return
    if (!facility.isReadyToDraw || blind()) return
    // Dividing by it.scale and subtracting the overlay's offset gives task coordinates, which
    // relativeScale then maps to view pixels.
    val relativeScale = scale * coordSize.x / facility.task.getWidth()
    facility.overlays.forEach {
      canvas.save()
      canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
      canvas.scale(relativeScale / it.scale, relativeScale / it.scale)
      canvas.translate(-it.offsetX, -it.offsetY)
      // Fill and stroke are each drawn only when their paint has the matching style.
      if (it.fill.style === Paint.Style.FILL) canvas.drawPath(it.path, it.fill)
      if (it.stroke.style === Paint.Style.STROKE) canvas.drawPath(it.path, it.stroke)
      canvas.restore()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Prevents a pending refresh from running after the view is detached.
    handler.removeCallbacks(refreshRunnable)
  }

  private var touchDownPoint: PointF? = null
  /**
   * 15 dp truncated to whole pixels.
   */
  private val touchSlop = DensityUtils.dpToPx(15F).toInt().toFloat()

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_UP -> {
        scheduleRefresh()
      }
      MotionEvent.ACTION_DOWN,
      MotionEvent.ACTION_POINTER_DOWN -> {
        // A second finger also resets the start point.
        touchDownPoint = PointF(event.x, event.y)
      }
      MotionEvent.ACTION_MOVE -> {
        touchDownPoint?.apply {
          val distance = sqrt((y - event.y).toDouble().pow(2) + (x - event.x).toDouble().pow(2))
          // Moves within touchSlop are consumed here and reach neither the detector nor the
          // superclass, so small jitter does not pan; once exceeded, later moves pass through.
          if (distance < touchSlop) {
            return true
          } else {
            touchDownPoint = null
          }
        }
      }
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_POINTER_UP,
      MotionEvent.ACTION_POINTER_2_UP -> {
        scheduleRefresh()
      }
    }

    // Check gestureDetector first then super
    return if (gestureDetector.onTouchEvent(event)) {
      // A consumed gesture ends here, so the superclass's pan and zoom never see that event.
      return true
    } else {
      return super.onTouchEvent(event)
    }
  }

  private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
      e ?: return false
      // Reported once, on the second tap's ACTION_UP; without a listener the default handling
      // applies.
      if (e.action == MotionEvent.ACTION_UP) {
        touchListener?.apply {
          val p = viewToSectionCoord(e.x, e.y) ?: return false
          return onSectionDoubleTap(p)
        }
      }
      return super.onDoubleTapEvent(e)
    }

    override fun onLongPress(e: MotionEvent?) {
      e ?: return
      touchListener?.apply {
        val p = viewToSectionCoord(e.x, e.y) ?: return
        onSectionLongPress(p)
      }
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
      e ?: return false
      touchListener ?: return false

      // Returns the listener's answer, or false when there is no listener or the point cannot be
      // mapped yet.
      return touchListener!!.run {
        val p = viewToSectionCoord(e.x, e.y) ?: return false
        onSectionTap(p)
      }
    }
  }

  companion object {
    val TAG = PaintingTaskView::class.java.simpleName
    /**
     * Shared by every instance; written by computeTileSize and read by coordSize,
     * setDrawingFacility and the minimum-scale formula.
     */
    var maxTileSize = 1024

    private val animHideColorFilter: ColorFilter by lazy {
      // SRC with transparent replaces each pixel of a layer with nothing, hiding it.
      PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC)
    }
    private val animShowColorFilter: ColorFilter by lazy {
      // SRC_IN with white keeps the layer's alpha and paints its shape white.
      PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Uses the shorter screen side, with density capped at 320 and the result at 1024: 1080×2340
     * at 400 dpi gives 1080 × 320 / 400 = 864, × 8.55 / 8 = 923, also stored in maxTileSize.
     */
    fun computeTileSize(context: Context): Int {
      val metrics = context.resources.displayMetrics
      val fileWidth = metrics.widthPixels
      val fileHeight = metrics.heightPixels
      val av = (metrics.xdpi + metrics.ydpi) / 2
      val dpi = min(av.toDouble(), 320.0).toInt()
      val baseWidth = min(fileWidth.toDouble(), fileHeight.toDouble()).toInt()

      maxTileSize = (baseWidth * dpi / av * 8.55 / 8.0F).toInt()
      if (maxTileSize > 1024) {
        maxTileSize = 1024
      }
      return maxTileSize
    }

    /**
     * The heap the system grants one app, in MB.
     */
    fun getMemoryClass(context: Context): Int =
      (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass
  }
}
