/*
 * Holds a customer's account data decoded from JSON keys such as beyond_subscription and
 * total_savings, and carries it between Android components as a Parcel. Every field is nullable
 * and defaults to null. The private Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is how Android rebuilds an instance.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Customer(
    @Json(name = "beyond_subscription") val subscription: Subscription? = null,
    @Json(name = "total_savings") val totalSavings: String? = null,
    @Json(name = "suspended") val suspended: Boolean? = null,
    @Json(name = "viewed_beyond_tour") val viewedBeyondTour: Boolean? = null,
    @Json(name = "campaigns") val campaigns: List<Campaign>? = null,
    @Json(name = "membership_details") val membershipDetails: List<MembershipDetail>? = null,
    @Json(name = "beyond_header") val beyondHeader: BeyondHeader? = null
) : Parcelable {
  /**
   * Each nullable field is read as a presence int, where 0 means null, followed by its value. Any
   * change to this order must be mirrored in writeToParcel, or later fields read the wrong ints.
   */
  private constructor(parcel: Parcel) : this(
      parcel.readInt().let {
        if (it != 0) {
          parcelableCreator<Subscription>().createFromParcel(parcel)
        } else {
          null
        }
      },
      parcel.readString(),
      parcel.readInt().let {
        if (it != 0) {
          // A Boolean takes two ints: the presence flag, then its value, so suspended = false is
          // stored as 1 then 0.
          parcel.readInt() != 0
        } else {
          null
        }
      },
      parcel.readInt().let {
        if (it != 0) {
          parcel.readInt() != 0
        } else {
          null
        }
      },
      parcel.readInt().let {
        if (it != 0) {
          // A present list is stored as its size followed by each element, so an empty list (flag
          // 1, count 0) comes back empty rather than null.
          val count = parcel.readInt()
          val campaigns = mutableListOf<Campaign>()
          for (i in 0 until count) {
            campaigns.add(Campaign.CREATOR.createFromParcel(parcel))
          }
          campaigns
        } else {
          null
        }
      },
      parcel.readInt().let {
        if (it != 0) {
          val count = parcel.readInt()
          val membershipDetails = mutableListOf<MembershipDetail>()
          for (i in 0 until count) {
            membershipDetails.add(MembershipDetail.CREATOR.createFromParcel(parcel))
          }
          membershipDetails
        } else {
          null
        }
      },
      parcel.readInt().let {
        if (it != 0) {
          BeyondHeader.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
      }
  )

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    subscription?.let {
      parcel.writeInt(1)
      it.writeToParcel(parcel, 0)
    } ?: run {
      parcel.writeInt(0)
    }

    // This field has no presence flag because writeString records null itself and readString
    // returns it.
    parcel.writeString(totalSavings)

    suspended?.let {
      parcel.writeInt(1)
      parcel.writeInt(if (suspended) 1 else 0)
    } ?: run {
      parcel.writeInt(0)
    }

    viewedBeyondTour?.let {
      parcel.writeInt(1)
      parcel.writeInt(if (viewedBeyondTour) 1 else 0)
    } ?: run {
      parcel.writeInt(0)
    }

    campaigns?.let {
      parcel.writeInt(1)
      // The size comes before the elements so the reader knows how many records to consume; two
      // campaigns write 1, 2 and then both records.
      parcel.writeInt(campaigns.size)
      campaigns.forEach {
        it.writeToParcel(parcel, 0)
      }
    } ?: run {
      parcel.writeInt(0)
    }

    membershipDetails?.let {
      parcel.writeInt(1)
      parcel.writeInt(membershipDetails.size)
      membershipDetails.forEach {
        it.writeToParcel(parcel, 0)
      }
    } ?: run {
      parcel.writeInt(0)
    }

    beyondHeader?.let {
      parcel.writeInt(1)
      it.writeToParcel(parcel, 0)
    } ?: run {
      parcel.writeInt(0)
    }
  }

  /**
   * A companion named CREATOR exposes the static CREATOR field that Android looks up when
   * unparcelling Customer.
   */
  companion object CREATOR : Parcelable.Creator<Customer> {
    override fun createFromParcel(parcel: Parcel): Customer {
      return Customer(parcel)
    }

    override fun newArray(size: Int): Array<Customer?> {
      return arrayOfNulls(size)
    }
  }
}
