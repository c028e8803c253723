/*
 * Holds the registration flag Gson parses; result defaults to 0.
 */
package com.eldedor.business.model.profile.bean

import com.google.gson.annotations.SerializedName

data class CheckResultBean(@SerializedName("is_registered") var result: Int = 0)
