/*
 * Forwards the map unchanged to commonApi.blockMember and returns whatever that call returns.
 */
package com.fenvovik.semo.network.common

suspend fun CommonRepository.blockMembmer(data: HashMap<String, Int>) =
    commonApi.blockMember(data)
