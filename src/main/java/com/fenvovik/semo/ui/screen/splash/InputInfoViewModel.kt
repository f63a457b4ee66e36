package com.fenvovik.semo.ui.screen.splash

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.fenvovik.semo.common.jsonEncodeFromString
import com.fenvovik.semo.model.Images
import com.fenvovik.semo.model.ReqSaveInitMemberModel
import com.fenvovik.semo.model.RespCommonData
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.network.ApiResponseException
import com.fenvovik.semo.network.member.MemberRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The onboarding-info screen's nickname: the server's suggestion, its check, and the onboarding. */
@HiltViewModel
class InputInfoViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
) : BaseViewModel() {
    val nickName = mutableStateOf("")

    /** The server's refusal of the nickname, shown under the field; empty while there is none. */
    val message = mutableStateOf("")

    /** Fills the field with the server's preset nickname unless something was typed already. */
    fun loadPresetNickname() {
        viewModelScope.launch {
            memberRepository.getPresetNickname().catch { }.collect {
                if (nickName.value.isEmpty()) nickName.value = (it as RespCommonData).data.nickName
            }
        }
    }

    /**
     * Checks the nickname, then finishes onboarding with it (the request carries a profile image:
     * the first default one) and calls [done]. A refusal leaves its message in [message].
     */
    fun save(done: () -> Unit) {
        val nick = nickName.value.trim()
        viewModelScope.launch {
            try {
                memberRepository.duplicateNickNameChk(nick).first()
                val images = memberRepository.getDefaultImages().first() as RespCommonList<*>
                val info = ReqSaveInitMemberModel(
                    nickName = nick,
                    memberDefaultImageId = (images.data.list.firstOrNull() as Images?)?.memberDefaultImageId ?: 0,
                )
                memberRepository.putInitMemberInfo(info.jsonEncodeFromString().toRequestBody("application/json".toMediaType()), null).first()
            } catch (e: ApiResponseException) {
                message.value = e.message
                return@launch
            }
            message.value = ""
            done()
        }
    }
}
