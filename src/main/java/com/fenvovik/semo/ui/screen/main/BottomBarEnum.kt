package com.fenvovik.semo.ui.screen.main

/** The main screen's tabs, in bar order, with their labels. */
enum class BottomBarEnum(val title: String) {
    HOME("홈"),
    BOOK("책"),
    NOTE("노트"),
    CLASS("클래스"),
    LECTURE("강연"),
    MY("마이"),
}
