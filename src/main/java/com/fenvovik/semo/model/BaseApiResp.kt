/*
 * Declared open so response types can extend it; absent fields take these defaults.
 */
package com.fenvovik.semo.model

import kotlinx.serialization.Serializable

@Serializable
open class BaseApiResp (
  val code:Int = 0,
  val message:String = ""	,
  val aid:String = "",
  val success:Boolean = false
)
