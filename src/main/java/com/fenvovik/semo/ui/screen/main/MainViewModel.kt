/*
 * Holds main screen state as Compose states and StateFlows, loads each bottom tab's data from
 * goodsRepository, and keeps the home popup blocking choices in preferences. loadTab picks a
 * repository call by tab and replaces the matching list on each emission; for HOME it also filters
 * popups through isPopupBlocked. Blocking uses three stores: a list of ids blocked for good, a
 * list under a key with the day's MMdd suffix, and a map of id to the time it was blocked for a
 * week. updatePopupBlock writes to these, and the get functions read them back. Load errors are
 * caught and dropped, so a failed load leaves the earlier state in place.
 */
package com.fenvovik.semo.ui.screen.main

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.common.dateToString
import com.fenvovik.semo.model.ContentsModel
import com.fenvovik.semo.model.GoodsContent
import com.fenvovik.semo.model.HomePopupInfo
import com.fenvovik.semo.model.MainInfo
import com.fenvovik.semo.model.MemberInfoModel
import com.fenvovik.semo.network.book.BookRepository
import com.fenvovik.semo.network.goods.GoodsRepository
import com.fenvovik.semo.network.member.MemberRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    private val goodsRepository: GoodsRepository,
    bookRepository: BookRepository,
    private val preferenceUtil: PreferenceUtil
    ) : BaseViewModel() {

    private val bookStateFlow = MutableStateFlow<BookListEntity?>(null)
    val bookState: StateFlow<BookListEntity?> = bookStateFlow

    private val goodsStateFlow = MutableStateFlow<GoodsListEntity?>(null)
    val goodsState: StateFlow<GoodsListEntity?> = goodsStateFlow

    private val memberInfoFlow = MutableStateFlow<MemberInfoModel?>(null)

    private val homePopupFlow = MutableStateFlow<HomePopupListEntity?>(null)

    private val bottomBarFlow = MutableStateFlow<BottomBarEnum?>(null)
    val bottomBarStateflow: StateFlow<BottomBarEnum?> = bottomBarFlow

    private val bookListFlow = MutableStateFlow<List<BookEntityModel>?>(null)
    private val goodsListFlow = MutableStateFlow<List<GoodsEntityModel>?>(null)

    /**
     * Null means no tab chosen yet; the fragment uses that to apply its initial bottom bar once.
     */
    val selectedBottomBar = mutableStateOf<BottomBarEnum?>(null)

    val isloading = mutableStateOf<Boolean>(true)

    /**
     * Working buffer for the filtered popups; homePopupListState gets a copy via toList, so
     * clearing this list later does not change the published value.
     */
    val popupList = ArrayList<HomePopupInfo>()
    val categoryStateCode = mutableStateOf("EXPERIENCE")
    val homePopupListState = mutableStateOf<HomePopupListEntity?>(null)

    val memberInfo = mutableStateOf<MemberInfoModel?>(null)

    val deepLinkPath = mutableStateOf("")
    val bookList = SnapshotStateList<Any>()

    val searchText = mutableStateOf("")
    val searchResultList = SnapshotStateList<Any>()
    val selectedCategoty = mutableStateOf("")
    val selectedCategoryName = mutableStateOf("")
    val categoryBookList = SnapshotStateList<Any>()
    val categoryGoodsList = SnapshotStateList<Any>()

    init {
        // Falls back to an empty MemberInfoModel when preferences hold none, so memberInfo starts
        // non-null.
        memberInfo.value = preferenceUtil.getMemberInfo() ?: MemberInfoModel()
    }

    val isSearching = mutableStateOf(false)
    /**
     * Guards read and set by the fragment so that a deep link and the coupon alert are handled
     * once.
     */
    val lastDeepLink = mutableStateOf("")
    val isChildAlertShown = mutableStateOf(false)

    // 팝업 차단 프리퍼런스 Key값
    private val POPUP_BLOCK_EVERY = "home_popup_blockany"
    private val POPUP_BLOCK_DAY = "home_popup_blockday"
    private val POPUP_BLOCK_WEEK = "home_popup_blockweek"
    private val POPUP_BLOCK_CLOSE = "home_popup_close"

    fun selectBottomBar(selectBottomBar: BottomBarEnum) {
        viewModelScope.launch {
            selectedBottomBar.value = selectBottomBar
        }
    }

    fun fetchCategoryBooks(keyword: String?, catergoryCd: String) {
        viewModelScope.launch {
            // First page of 20 in ascending order; each emission replaces the whole list.
            goodsRepository.loadCategoryBooks(keyword, catergoryCd, 0, 20, "ASC")
                .catch { }.collect {
                    categoryBookList.clear()
                    categoryBookList.addAll(it.data.content)
                }
        }
    }

    /**
     * 팝업의 보여주기를 판단하기 위해서
     * 1) 매번 보여주기
     *    - 해당 popupDetailId를 리스트에 담아 블락 시킨다.
     * 2) 일주일 후
     *    - 본 시간을 기록해 둔다.
     * 3) 1일 후
     *    - 본 날짜를 저장한다.
     */
    // 블락해야 할 popupDetail 들
    fun getBlockedAnyPopups(): ArrayList<Int> {
        // Stored as text: list.toString() gives "[3, 7]", which Gson parses back as JSON. A
        // missing or malformed value makes fromJson return null (so !! throws) or throw directly;
        // either way the catch returns an empty list.
        val popupDetailList = preferenceUtil.getString(POPUP_BLOCK_EVERY)
        return try {
            val type: Type = object : TypeToken<ArrayList<Int>>() {}.type
            Gson().fromJson<ArrayList<Int>>(popupDetailList, type)!!
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    // 오늘 날짜에 띄울 수 없는 popupDetail 들
    fun getBlockedDayPopups(): ArrayList<Int> {
        // The key carries the day, e.g. "0305" on 5 March, so on the next day a new key is read,
        // it is empty, and the popup shows again.
        val key = POPUP_BLOCK_DAY + System.currentTimeMillis().dateToString("MMdd")

        val popupDetailList = preferenceUtil.getString(key)
        return try {
            val type: Type = object : TypeToken<ArrayList<Int>>() {}.type
            Gson().fromJson<ArrayList<Int>>(popupDetailList, type)!!
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    fun getBlockedWeekPopups(): HashMap<Int, Long> {
        val popupDetailList = preferenceUtil.getString(POPUP_BLOCK_WEEK)
        return try {
            // Gson writes map keys as strings; the TypeToken turns them back into Int ids and the
            // values into epoch millis.
            val type: Type = object : TypeToken<HashMap<Int, Long>>() {}.type
            Gson().fromJson<HashMap<Int, Long>>(popupDetailList, type)!!
        } catch (e: Exception) {
            hashMapOf()
        }
    }

    fun updatePopupBlock(checked: Boolean, popupInfo: HomePopupInfo) {
        // An unchecked box records nothing and only runs the two steps after the when.
        if (checked) {
            when(popupInfo.displaySettingCode) {
                "TODAY" -> {
                    val list = getBlockedDayPopups()
                    list.add(popupInfo.popupDetailId)
                    val today = System.currentTimeMillis().dateToString("MMdd")
                    preferenceUtil.setString(POPUP_BLOCK_DAY + today, list.toString())
                }
                "WEEK" -> {
                    val map = getBlockedWeekPopups()
                    map[popupInfo.popupDetailId] = System.currentTimeMillis()
                    preferenceUtil.setString(POPUP_BLOCK_WEEK, Gson().toJson(map))
                }
                else -> {
                    val list = getBlockedAnyPopups()
                    list.add(popupInfo.popupDetailId)
                    preferenceUtil.setString(POPUP_BLOCK_EVERY, list.toString())
                }
            }
        }
        // Runs whether or not a block was saved.
        isloading.value = false
        preferenceUtil.setBoolean(POPUP_BLOCK_CLOSE, false)
    }

    /** The HOME tab's `home` answer. */
    val mainInfoState = mutableStateOf<MainInfo?>(null)

    /** The BOOK and NOTE tabs' contents, the CLASS and LECTURE tabs' goods. */
    val tabContents = SnapshotStateList<ContentsModel>()
    val tabGoods = SnapshotStateList<GoodsContent>()

    /** Loads what [tab] shows: HOME the home curations, BOOK the recommended books, NOTE the notes, CLASS/LECTURE those goods. */
    fun loadTab(tab: BottomBarEnum) {
        viewModelScope.launch {
            when (tab) {
                // Besides the home info, refreshes the popup list with blocked popups removed.
                BottomBarEnum.HOME -> goodsRepository.getMainInfo().catch { }.collect {
                    mainInfoState.value = it.data
                    popupList.clear()
                    popupList.addAll(it.data.popupInfoList.filter { popup -> !isPopupBlocked(popup) })
                    homePopupListState.value = HomePopupListEntity(popupList.toList())
                }
                BottomBarEnum.BOOK, BottomBarEnum.NOTE ->
                    goodsRepository.getContents(type = tab.name, recommendYn = if (tab == BottomBarEnum.BOOK) "Y" else "N")
                        .catch { }.collect {
                            tabContents.clear()
                            tabContents.addAll(it.data.content)
                        }
                BottomBarEnum.CLASS, BottomBarEnum.LECTURE ->
                    goodsRepository.getGoodsList(if (tab == BottomBarEnum.CLASS) "EXPERIENCE" else "LECTURE", "", 0, 20, "ASC")
                        .catch { }.collect {
                            tabGoods.clear()
                            tabGoods.addAll(it.data.content)
                        }
                // MY loads nothing here.
                BottomBarEnum.MY -> {}
            }
        }
    }

    /** A popup the member chose not to see: always, today, or for a week after closing it. */
    fun isPopupBlocked(popup: HomePopupInfo): Boolean {
        val id = popup.popupDetailId
        val weekStart = getBlockedWeekPopups()[id]
        // A week is 7*24*60*60*1000 = 604,800,000 ms; a popup blocked at time T stays hidden at T
        // plus six days and shows again from exactly T plus seven days.
        return id in getBlockedAnyPopups() || id in getBlockedDayPopups() ||
            (weekStart != null && System.currentTimeMillis() - weekStart < 7 * 24 * 60 * 60 * 1000L)
    }
}
