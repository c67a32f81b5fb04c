/*
 * Gson-mapped response whose boolean result is read from the JSON field data.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class SimpleBooleanResponse(
    @SerializedName("data") var data : Boolean
)
