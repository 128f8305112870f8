/*
 * Carries a status, title and content that can pass through an Android Parcel; writeToParcel and
 * createFromParcel use the same order: status, title, content.
 */
package cn.com.obrafen.lohas.bean

import android.os.Parcel
import android.os.Parcelable

import cn.com.obrafen.lohas.base.BaseResponse

data class WelcomeResponse(val status: Int, val title: String, val content: String) :
    BaseResponse(), Parcelable {
    override fun isSuccess(): Boolean {
        return status == 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(title)
        dest.writeString(content)
    }

    class Creator : Parcelable.Creator<WelcomeResponse> {
        /**
         * The !! calls throw if a string was written as null.
         */
        override fun createFromParcel(parcel: Parcel): WelcomeResponse {
            return WelcomeResponse(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WelcomeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WelcomeResponse> = Creator()
    }

}
