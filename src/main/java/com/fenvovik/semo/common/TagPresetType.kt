package com.fenvovik.semo.common

/** The kinds of review tag presets (the backend's tag lists). */
enum class TagPresetType { LECTURE, ETC, CHILD, PARENT }
