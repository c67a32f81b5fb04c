/*
 * Same shape as the boolean response, but the data field is read as a string.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("data") var data : String
)
