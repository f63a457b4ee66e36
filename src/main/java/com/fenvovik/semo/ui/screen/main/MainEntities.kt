/*
 * Plain immutable holders the main view model keeps for its tabs: item models whose fields all
 * have defaults, and list wrappers that default to empty. HomePopupListEntity is swapped for a new
 * instance, not mutated, when HomePopups closes a popup.
 */
package com.fenvovik.semo.ui.screen.main

import com.fenvovik.semo.model.HomePopupInfo

// What the main screen's view model holds for its tabs.

data class BookEntityModel(val id: Int = 0, val name: String = "", val imageUrl: String = "")

data class GoodsEntityModel(val goodsId: Int = 0, val goodsName: String = "", val thumbnailUrl: String = "")

data class BookListEntity(val list: List<BookEntityModel> = emptyList())

data class GoodsListEntity(val list: List<GoodsEntityModel> = emptyList())

data class HomePopupListEntity(val list: List<HomePopupInfo> = emptyList())
