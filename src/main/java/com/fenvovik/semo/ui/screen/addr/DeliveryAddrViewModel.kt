package com.fenvovik.semo.ui.screen.addr

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.network.member.MemberRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import viewmodel.BaseViewModel

@HiltViewModel
class DeliveryAddrViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    util: PreferenceUtil
) : BaseViewModel() {
    /**
     * Starts as Loading so the screen shows the loading dialog until the repository emits.
     */
    private val _deliveryAddrList = MutableStateFlow<NetworkResult<CommonList<DeliveryAddrContent>>>(NetworkResult.Loading())
    val deliveryAddrList = _deliveryAddrList

    private val _updateResult = MutableStateFlow<NetworkResult<CommonList<DeliveryAddrContent>>>(NetworkResult.Loading())
    private val updateResult = _updateResult
    val addressCount = mutableStateOf(0)
    val deliveryNameState = mutableStateOf("")
    val receiverNameState = mutableStateOf("")
    val mobileNumberState = mutableStateOf("")
    val postNumberState = mutableStateOf("")
    val roadAddressState = mutableStateOf("")
    val roadAddressDetailState = mutableStateOf("")
    val loadingState = mutableStateOf(false)
    val selectedAddress = mutableStateOf<DeliveryAddrContent?>(null)
    /**
     * Stays 0 until the fragment copies a positive addressId from its arguments or a card is
     * tapped.
     */
    val selectedAddressId = mutableIntStateOf(0)

    fun getReceiverName() = receiverNameState.value
    fun getMobileNumber() = mobileNumberState.value
    fun isLoading() = loadingState.value
    /**
     * Returns the state object itself, so assigning .value through it updates selectedAddress.
     */
    fun getSelectedAddressState() = selectedAddress

    /**
     * The defaults request the first page of up to 20 addresses sorted "ASC". Each emitted value
     * replaces the current state.
     */
    fun getDeliveryAddrList(page: Int = 0, size: Int = 20, sort: String = "ASC") {
        viewModelScope.launch {
            memberRepository.getDeliveryAddrList(page, size, sort).collect { _deliveryAddrList.value = it }
        }
    }
}
