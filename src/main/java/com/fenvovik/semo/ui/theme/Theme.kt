package com.fenvovik.semo.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

// The sub-app's base colours; the screens' colour names (packages colors, theme, palette, style,
// rf.AppColors) are given from these.
val Primary = Color(0xFF3D7BF7)
val Accent = Color(0xFFFF6A3D)
val TextBlack = Color(0xFF222222)
val TextDark = Color(0xFF444444)
val TextGray = Color(0xFF767676)
val TextLight = Color(0xFFAAAAAA)
val LineGray = Color(0xFFE5E5E5)
val BorderGray = Color(0xFFD0D0D0)
val BackgroundGray = Color(0xFFF5F5F5)
val PaleBlue = Color(0xFFEEF3FF)
val NoticeYellow = Color(0xFFFFF8E5)

@Composable
fun titleTextSize(): TextUnit = typography.titleTextSize()

@Composable
fun subtitleTextSize(): TextUnit = typography.subtitleTextSize()
