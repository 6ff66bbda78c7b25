/*
 * Holds fixed, app-wide settings as read-only companion values: build-mode and offline flags, ad
 * and VIP switches, a retry count, text sizes, the splash delay and drawing dimensions. Every
 * entry is a val, so none can change at runtime.
 */
package com.mm.calendar.utils

/**
 * 应用级别的参数配置
 *
 */
class AppConfig {
    companion object {
        /**
         * 是否是研发版本
         */
        val isDebug = false

        /**
         * 是否是测试版本
         */
        val isTest = false

        /**
         * 是否保持离线操作
         */
        val isOffline = false

        // 是否启用广告
        val isAdEnabled = true
        // 重试次数
        val retryCount = 0
        // 是否VIP
        val isVip = false
        // 标题字体大小
        val titleTextSize = 15f
        // 子标题字体大小
        val subTitleTextSize = 14f
        // 启动页时间
        val splashTimeout = 500
        /**
         * These three are Floats like the sizes below, so they can be used in float arithmetic
         * without conversion.
         */
        val progressMax = 100f
        val angleStart = 270f
        val fullCircleAngle = 360f
        val iconSize = 15f
        val cornerRadius = 8f // 圆角半径
        val paddingSize = 10f // Padding
        val strokeWidth = 7f // StrokeWidth
        val marginSize = 10f // Margin
    }
}
