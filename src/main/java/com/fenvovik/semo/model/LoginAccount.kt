/*
 * Serializable login result holding two tokens and three Yn string flags, each empty when missing
 * from decoded input.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginAccount(

    val accessToken: String = "",


    val refreshToken: String = "",


    val changeDormantStatusRequestYn: String = "",


    val changePasswordRequestYn: String = "",


    val initialSignupYn: String = "",

    )
