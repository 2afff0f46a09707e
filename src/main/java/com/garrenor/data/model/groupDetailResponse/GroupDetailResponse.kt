/*
 * Gson model whose groupMembers list reuses the follower entry type, so each member carries id,
 * name, image and isChecked.
 */
package com.garrenor.data.model.groupDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import java.io.Serializable

class GroupDetailResponse : Serializable {
    @SerializedName("groupMembers")
    @Expose
    var groupMembers: List<FollowerListingResponse>? = null
}
