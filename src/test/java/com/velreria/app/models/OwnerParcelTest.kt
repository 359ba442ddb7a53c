package com.velreria.app.models

import android.os.Parcel
import com.velreria.app.data.json.moshi.MoshiFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

/**
 * The owner read from the server is handed between screens as a Parcelable extra (PaperParcel for
 * User and Owner, hand-written and @Parcelize parcels below them).
 */
@RunWith(RobolectricTestRunner::class)
class OwnerParcelTest {
    @Test
    fun ownerKeepsItsFieldsThroughAParcel() {
        val owner = MoshiFactory.getMoshi().adapter(Owner::class.java).fromJson(ServerPayloadTest.OWNER)!!
        val parcel = Parcel.obtain()
        owner.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val copy = Owner.CREATOR.createFromParcel(parcel)

        assertEquals(42L, copy.id)
        assertEquals("Ann Lee", copy.fullName)
        assertEquals(owner.badges, copy.badges)
        assertEquals("tok", copy.authToken)
        assertEquals(Date(1583035200000L), copy.customer!!.subscription!!.currentPeriodEnd)
        assertEquals(BigDecimal("9.90"), copy.customer!!.subscription!!.plan!!.price)
    }
}
