package com.heytap.nearx.uikit.internal.widget

/**
 * The state a switch shares with its theme delegate: sizes in pixels, colours, and the values the
 * toggle animation moves (thumb offset and stretch, inner circle alpha, bar and thumb colour).
 */
class NearSwitchPropertyBean {
    var barWidth = 0
    var barHeight = 0
    var padding = 0F
    var circlePadding = 0
    var outerCircleWidth = 0
    var innerCircleWidth = 0
    var outerCircleStrokeWidth = 0
    var isDrawInner = true

    /** The thumb's offset from the start of the bar; it rests at 0 or at [defaultTranslation]. */
    var circleTranslation = 0
    var defaultTranslation = 0
    var circleScale = 1F
    var circleScaleX = 1F
    var innerCircleAlpha = 1F

    var barColor = 0
    var barCheckedColor = 0
    var barUnCheckedColor = 0
    var barCheckedDisabledColor = 0
    var barUncheckedDisabledColor = 0
    var circleColor = 0
    var outerCircleColor = 0
    var outerCircleUncheckedColor = 0
    var outerCircleCheckedDisabledColor = 0
    var outerCircleUncheckedDisabledColor = 0
    var innerCircleColor = 0
    var innerCircleCheckedDisabledColor = 0
    var innerCircleUncheckedDisabledColor = 0
}
