/*
 * A FrameLayout that enlarges its content and shifts it as the device rotates, using gyroscope
 * angular rates. Each sensor event is turned into a pixel step. The step is trimmed so the
 * scroller's pending target stays within a bound taken from the scale factor. It is then animated
 * through Scroller, with computeScroll applying each frame. The listener is registered in init and
 * on window attach, removed on detach, and, under a FragmentActivity, also toggled on resume and
 * pause.
 */
package com.example.sfxplayer.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.oplus.member.R
import kotlin.math.max
import kotlin.math.min

class SensorLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle), SensorEventListener, LifecycleEventObserver {
    companion object {
        /**
         * Offset bound in pixels used whenever scaleSize is at most 1.
         */
        private const val max_range = 40f
    }
    private var sensorManager: SensorManager? = null
    private var gyroscope: Sensor? = null
    private var accelerometer: Sensor? = null
    /**
     * Multiplies every computed step, so -1 reverses the movement; the setter accepts only 1 or
     * -1.
     */
    private var scrollDirection: Int = 1
    private lateinit var scroller: Scroller
    //是否使用陀螺仪传感器
    private val useGyroscope = true
    //放大倍数，支持手动设置
    private var scaleSize: Float = 1.0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Secondary constructors delegate to the primary one, so every construction path runs this
     * block.
     */
    init {
        initSensors(context)
        // 读取xml属性
        readAttributes(attrs)
    }

    private fun initSensors(context: Context) {
        scroller = Scroller(context)
        // A failed cast leaves this null, and every later sensor call goes through ?., so the view
        // then simply never moves.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // 获取陀螺仪和加速度传感器
        gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        //注册传感器
        registerSensors()
        // Only a FragmentActivity context gets sensors paused and resumed with its lifecycle.
        // Otherwise the listener follows window attachment.
        (context as? FragmentActivity)?.apply {
            observeLifecycle(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = context as? FragmentActivity
        // With a lifecycle owner, listening starts here only if already resumed, so attaching
        // while paused waits for ON_RESUME.
        if (owner == null || owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            registerSensors()
        }
    }

    override fun onDetachedFromWindow() {
        unregisterSensors()
        super.onDetachedFromWindow()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        //读取自定义属性
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.SensorLayout
        )

        // An absent or invalid value leaves the direction at 1, since the setter ignores anything
        // but ±1.
        val direction = typedArray.getInt(R.styleable.SensorLayout_scroll_direction, 1)
        setScrollDirection(direction)
        setScaleSize(typedArray.getFloat(R.styleable.SensorLayout_scale_size, 1.0f))
        typedArray.recycle()
    }

    fun setScrollDirection(direction: Int) {
        if (direction == 1 || direction == -1) {
            scrollDirection = direction
        }
    }

    private fun registerSensors() {
        if (useGyroscope) {
            sensorManager?.registerListener(
                this,
                gyroscope,
                SensorManager.SENSOR_DELAY_GAME
            )
        } else {
            sensorManager?.registerListener(
                this,
                accelerometer,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    /**
     * 左右滚动的最大像素
     */
    private fun getMaxXOffset(): Float {
        val viewWidth = width.toFloat()
        // Example: scale 1.2 and width 1000 give (0.2)*1000/2 = 100 px. Before layout the width is
        // 0, so a scale above 1 yields a bound of 0.
        return if (scaleSize <= 1) {
            max_range
        } else {
            (scaleSize - 1) * viewWidth / 2
        }

    }

    /**
     * 上下滚动的最大像素
     */
    private fun getMaxYOffset(): Float {
        val viewHeight = height.toFloat()
        return if (scaleSize <= 1) {
            max_range
        } else {
            (scaleSize - 1) * viewHeight / 2
        }

    }

    override fun computeScroll() {
        // True while an animation runs; postInvalidate triggers another draw, which calls this
        // again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX;
            val y = scroller.currY;
            scrollTo(x, y);
            postInvalidate();
        }
    }

    /**
     * 平滑滚动
     *
     * @param dx 左右
     * @param dy 上下
     */
    fun smoothScrollBy(dx: Float, dy: Float) {
        Log.d(
            "SensorLayout",
            "smoothScrollBy:dx=$dx,dy = $dy,scroller.finalX = ${scroller.finalX},scroller.finalY = ${scroller.finalY}"
        )
        // Starting from the final rather than the current position chains the step onto any
        // unfinished animation, over 200 ms. toInt truncates, so steps under 1 px are dropped.
        scroller.startScroll(scroller.finalX, scroller.finalY, dx.toInt(), dy.toInt(), 200)
        invalidate();
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return;
        if (event.sensor?.type == Sensor.TYPE_GYROSCOPE) {
            // 获取陀螺仪中的角速度测量值,返回的是一次方向改动度的比例系数
            val x = event.values[1]
            // The rate about the device's y axis drives horizontal scrolling and the rate about x
            // drives vertical scrolling.
            val y = event.values[0]
            val z = event.values[2]
            // The rate times 0.02 s gives an angle in radians, converted to degrees. Example: 1
            // rad/s gives 0.02 rad, about 1.15°.
            val dtT = 0.5f * 0.04f
            var wx = Math.toDegrees((x * dtT).toDouble()).toFloat()
            var wy = Math.toDegrees((y * dtT).toDouble()).toFloat()
            val wz = Math.toDegrees((z * dtT).toDouble()).toFloat()
            //陀螺仪最大只能转动到20度
            wx = min(max(-20f, wx), 20f)
            wy = min(max(-20f, wy), 20f)

            //比例算出等效距离
            val dy = ((wx / 20 * 40) * scrollDirection)
            val dx = (wy / 20 * 40) * scrollDirection
            Log.d("SensorLayout", "初步算出来的移动距离dx=$dy,dy=$dx")

            //边界值处理，偏移过小时会抖动，不动
            var scrollX = if (Math.abs(wx) >= 0.1) clampX(dy) else 0f
            var scrollY = if (Math.abs(wy) >= 0.1) clampY(dx) else 0f

            //某一方向明显占优时，只沿该方向移动
            if (Math.abs(wx) > (Math.abs(wy) + Math.abs(wz))) {
                scrollY = 0f
            } else if (Math.abs(wy) > Math.abs(wx) + Math.abs(wz)) {
                scrollX = 0f
            }

            Log.d("SensorLayout", "边界值处理之后确定移动的距离：scrollX=$scrollX,scrollY=$scrollY")

            if (scrollX != 0f || scrollY != 0f) {
                smoothScrollBy(scrollX, scrollY)
            }
        }
    }

    private fun clampX(dx: Float): Float {
        // The step is trimmed so that the pending final scroll position plus the step stays within ±getMaxXOffset().
        val offsetX = scroller.finalX + dx
        // Example: finalX=90, bound 100, dx=20 gives 110, so 10 is returned and the target lands
        // exactly on 100.
        if (offsetX > getMaxXOffset()) {
            return getMaxXOffset() - scroller.finalX
        }

        if (offsetX < -getMaxXOffset()) {
            return -getMaxXOffset() - scroller.finalX
        }

        return dx
    }

    /**
     * Same trimming as clampX, but against the height-based bound.
     */
    private fun clampY(dy: Float): Float {
        val offsetY = scroller.finalY + dy
        if (offsetY > getMaxYOffset()) {
            return getMaxYOffset() - scroller.finalY
        }

        if (offsetY < -getMaxYOffset()) {
            return -getMaxYOffset() - scroller.finalY
        }

        return dy
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Log.d("SensorLayout", "onAccuracyChanged:$sensor")
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other lifecycle events leave registration unchanged.
        if (event == Lifecycle.Event.ON_RESUME) {
            registerSensors()
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            unregisterSensors()
        }
    }

    /**
     * The same factor sets both axes and the scroll bounds; the value is not validated.
     */
    fun setScaleSize(scaleSize: Float) {
        this.scaleSize = scaleSize
        setScaleX(this.scaleSize)
        setScaleY(this.scaleSize)
    }

    private fun unregisterSensors() {
        // Removes this listener from every sensor it was registered for.
        sensorManager?.unregisterListener(this)
    }

    fun observeLifecycle(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }
}
