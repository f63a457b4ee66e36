/*
 * Holds the state of the address list and edit screens and calls MemberRepository to list, delete
 * and save delivery addresses. Repository flows are collected in viewModelScope, and their results
 * go into MutableStateFlows that the screens collect. Form fields, the selection and the pending
 * edit are Compose mutable states that the screens read and write directly. Deleting reloads the
 * list on each emission. Saving builds a request from the form states and chooses put or post by
 * id.
 */
package com.fenvovik.semo.ui.screen.addr

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.RespAddDeliveryAddr
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.network.member.MemberRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

import base.BaseViewModel

@HiltViewModel
class DeliveryAddrViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    util: PreferenceUtil
) : BaseViewModel() {
    /**
     * Starts as Loading, so a screen collecting before any request completes shows its loading
     * state.
     */
    private val _deliveryAddrList = MutableStateFlow<NetworkResult<CommonList<DeliveryAddrContent>>>(NetworkResult.Loading())
    /**
     * Exposes the same MutableStateFlow, not a read-only view, so any holder can assign it.
     */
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
     * 0 means no card is highlighted; the list screen compares it with memberDeliveryAddressId.
     */
    val selectedAddressId = mutableIntStateOf(0)

    val receiverName get() = receiverNameState.value
    val mobileNumber get() = mobileNumberState.value
    fun isLoading() = loadingState.value
    fun getSelectedAddressState() = selectedAddress

    /**
     * Each call launches a new collection, and every NetworkResult the repository emits replaces
     * the list state.
     */
    fun getDeliveryAddrList(page: Int = 0, size: Int = 20, sort: String = "ASC") {
        viewModelScope.launch {
            memberRepository.getDeliveryAddrList(page, size, sort).collect { _deliveryAddrList.value = it }
        }
    }

    /** Deletes the address [addressId], then loads the list again. */
    fun deleteDeliveryAddr(addressId: Int) {
        viewModelScope.launch {
            // A failure in the delete flow replaces the list state with an Error, which the list
            // screen turns into an error dialog. Each emitted value triggers a reload with the
            // default page, size and sort.
            memberRepository.deleteDeliveryAddr(addressId)
                .catch { _deliveryAddrList.value = NetworkResult.Error(it) }
                .collect { getDeliveryAddrList() }
        }
    }

    // The edit screen's form: the picked address (null until one is), the default flag and the save result.
    val addressState = mutableStateOf<Address?>(null)
    val isDefaultState = mutableStateOf(false)
    val isDefault get() = isDefaultState.value
    val deliveryAddrResult = MutableStateFlow<NetworkResult<DeliveryAddrContent>>(NetworkResult.NONE())

    /** Saves the form as a new address (`addressId` 0) or over the address [addressId]. */
    fun saveDeliveryAddr(addressId: Int) {
        // A null addressState falls back to Address(). The detail always comes from the detail
        // field, overriding any detail on the picked address.
        val req = ReqAddDeliveryAddr(
            address = (addressState.value ?: Address()).copy(roadAddressDetail = roadAddressDetailState.value),
            defaultYn = if (isDefault) "Y" else "N",
            deliveryName = deliveryNameState.value,
            mobileNumber = mobileNumberState.value,
            receiverName = receiverNameState.value,
        )
        // Set before the coroutine starts, so collectors see Loading at once.
        deliveryAddrResult.value = NetworkResult.Loading()
        // An addressId above 0 puts over that address; 0 or below posts a new one. Each emission
        // is cast to RespAddDeliveryAddr and its data is wrapped in Success.
        viewModelScope.launch {
            (if (addressId > 0) memberRepository.putDeliveryAddr(addressId, req) else memberRepository.postDeliveryAddr(req))
                .catch { deliveryAddrResult.value = NetworkResult.Error(it) }
                .collect { deliveryAddrResult.value = NetworkResult.Success((it as RespAddDeliveryAddr).data) }
        }
    }
}
