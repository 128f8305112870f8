/*
 * Holds the follow_status value nested in CheckIsFollowResponse's content field.
 */
package cn.com.obrafen.lohas.bean

data class Content(
    val follow_status: Int
)
