/*
 * Turns the address search page's JSON into an Address and draws the edit form for a delivery
 * address. Each text field reads and writes a state in the fragment's view model, so the view
 * model holds the form's values. The address line reads addressState, and the search button
 * navigates to the search page. Save is enabled only once an address and a receiver name are
 * present. It calls saveDeliveryAddr with the id of the address being edited, or 0 when the
 * arguments carry none.
 */
package com.fenvovik.semo.ui.screen.addr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import button.BottomButton
import button.RoundButton
import com.fenvovik.semo.model.Address
import com.fenvovik.semo.ui.theme.TextBlack
import component.InputTextField
import header.BackHeader
import mok.android.R
import org.json.JSONObject
import typography.bodyTextSize
import widgets.CheckBox

/** The address the search page picked (its Daum-postcode-style JSON). */
fun daumAddressOf(json: String): Address = JSONObject(json).run {
    // optString returns an empty string for a missing key, and optDouble falls back to 0.0, so a
    // sparse JSON gives blank fields rather than an error. Malformed JSON still makes the
    // JSONObject constructor throw JSONException. The road address falls back to the "address" key
    // when "roadAddress" is empty.
    Address(
        bcode = optString("bcode"),
        hcode = optString("buildingCode"),
        postNumber = optString("zonecode"),
        regionDepthName1 = optString("sido"),
        regionDepthName2 = optString("sigungu"),
        regionDepthName3 = optString("bname"),
        roadAddress = optString("roadAddress").ifEmpty { optString("address") },
        latitude = optDouble("latitude", 0.0),
        longitude = optDouble("longitude", 0.0),
    )
}

/**
 * The edit screen's form: name, receiver, phone, the address (found through the search page) and
 * its detail, the default flag, and save.
 */
@Composable
fun ColumnScope.DeliveryAddrEditForm(fragment: DeliveryAddrEditScreenFragment, isDefaultChecked: MutableState<Boolean>) {
    val viewModel = fragment.viewModel
    // The edit title is used when the arguments carry an existing address, otherwise the manage
    // title. Back goes through the activity's OnBackPressedDispatcher, so registered back
    // callbacks run before the default handling.
    BackHeader(if (fragment.args.deliveryAddrContent != null) "배송지 수정" else "배송지 관리") {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Each field reads the state's value, so the form recomposes when the view model changes
        // it, and each edit writes straight back into that same state.
        InputTextField(viewModel.deliveryNameState.value, { viewModel.deliveryNameState.value = it }, Modifier.fillMaxWidth(), "배송지명")
        InputTextField(viewModel.receiverNameState.value, { viewModel.receiverNameState.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp), "받는 분")
        InputTextField(viewModel.mobileNumberState.value, { viewModel.mobileNumberState.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp), "휴대폰 번호")
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            val address = viewModel.addressState.value
            // With an address this shows the postcode in parentheses followed by the road address;
            // with none it shows the search prompt.
            Text(address?.let { "(${it.postNumber}) ${it.roadAddress}" } ?: "주소를 검색해 주세요", Modifier.weight(1f), TextBlack, bodyTextSize())
            // Opens the address search page by its destination id on the fragment's NavController.
            RoundButton({ fragment.navController().navigate(R.id.searchAddrFragment) }) { Text("주소 검색") }
        }
        InputTextField(viewModel.roadAddressDetailState.value, { viewModel.roadAddressDetailState.value = it }, Modifier.fillMaxWidth().padding(top = 8.dp), "상세 주소")
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The checkbox starts from isDefaultChecked. Each toggle writes both the caller's
            // state and the view model's isDefaultState, so the two stay in step.
            CheckBox(initial = isDefaultChecked.value) {
                isDefaultChecked.value = it
                viewModel.isDefaultState.value = it
            }
            Text("기본 배송지로 저장", color = TextBlack, fontSize = bodyTextSize())
        }
        // Enabled only when addressState holds an address and the view model's receiverName is
        // non-empty.
        BottomButton(AnnotatedString("저장"), Modifier.padding(top = 24.dp), viewModel.addressState.value != null && viewModel.receiverName.isNotEmpty()) {
            // An id of 0 is passed when the screen was opened without an existing address.
            viewModel.saveDeliveryAddr(fragment.args.deliveryAddrContent?.memberDeliveryAddressId ?: 0)
        }
    }
}
