/*
 * Reads server JSON through the program's Moshi from MoshiFactory and checks the models it builds.
 * The OWNER sample in the companion object, also read by the parcel test, nests badges, avatar,
 * instagram and subscription objects. The other tests pin Moshi's own messages for a missing or
 * null required value, and show an absent key taking the model's default while an explicit null
 * does not. They also cover dates read with a numeric offset, decimals kept as written, and a
 * cached feed whose stream item is picked by its item_type and survives being written and read
 * back.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonDataException
import com.velreria.app.data.json.moshi.MoshiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

/**
 * Reading what the server sends, through the program's Moshi (MoshiFactory) and the models' adapters.
 */
class ServerPayloadTest {
    private val moshi = MoshiFactory.getMoshi()

    @Test
    fun readsOwnerWithUserFieldsBadgesAndSubscription() {
        val owner = moshi.adapter(Owner::class.java).fromJson(OWNER)!!

        assertEquals(42L, owner.id)
        assertEquals("Ann Lee", owner.fullName)
        // Of the four avatar sizes sent, the large one is what avatarUrl gives.
        assertEquals("l.png", owner.avatarUrl)
        assertEquals(listOf(Badge(2, 1, "Foodie")), owner.badges)
        assertEquals("ann@example.com", owner.email)
        assertEquals("tok", owner.authToken)
        // Set from import_enabled inside the nested instagram object.
        assertTrue(owner.isInstagramImportEnabled())
        val subscription = owner.customer!!.subscription!!
        assertEquals("active", subscription.status)
        // 12:00 at +0800 is 04:00 UTC.
        assertEquals(Date(1583035200000L), subscription.currentPeriodEnd)
        assertEquals(BigDecimal("9.90"), subscription.plan!!.price)
    }

    @Test
    fun missingOrNullRequiredValueFailsWithMoshisError() {
        val box = assertThrows(JsonDataException::class.java) {
            moshi.adapter(Box::class.java).fromJson("""{"name": "Brunch"}""")
        }
        // The message text is Moshi's own, and $ is the path of the root object.
        assertEquals("Required value 'id' missing at $", box.message)
        val user = assertThrows(JsonDataException::class.java) {
            moshi.adapter(User::class.java).fromJson("""{"id": 1, "first_name": null}""")
        }
        // For a null, the message names both the property and its JSON name, and the path ends at
        // the null value.
        assertEquals("Non-null value 'firstName' (JSON name 'first_name') was null at $.first_name", user.message)
    }

    @Test
    fun absentKeysTakeTheDefaultsButExplicitNullsDoNot() {
        // Only id and smallImageUrl are sent, and imageUrl must equal that small URL.
        val box = moshi.adapter(Box::class.java).fromJson("""{"id": 7, "smallImageUrl": "s.png"}""")!!
        assertEquals("", box.name)
        assertEquals(0, box.foodsCount)
        assertFalse(box.isLiked)
        assertNull(box.categories)
        assertEquals("s.png", box.imageUrl)
        // A badge with only a label gets zero for both of its numbers.
        assertEquals(Badge(0, 0, "Foodie"), moshi.adapter(Badge::class.java).fromJson("""{"label": "Foodie"}"""))

        val partners = moshi.adapter(ReservationPartners::class.java)
        // An absent confirmation_url takes the default "completed", but the explicit null on the
        // next line stays null.
        assertEquals("completed", partners.fromJson("{}")!!.confirmationUrl)
        assertNull(partners.fromJson("""{"confirmation_url": null}""")!!.confirmationUrl)
    }

    @Test
    fun readsDatesWithTheirOffsetAndDecimalsAsWritten() {
        val dates = moshi.adapter(Date::class.java)
        // Eight o'clock at +0800 is midnight UTC, so the result is 0 ms; a value with no time or
        // offset is rejected.
        assertEquals(Date(0L), dates.fromJson("\"1970-01-01T08:00:00+0800\""))
        assertThrows(JsonDataException::class.java) { dates.fromJson("\"1970-01-01\"") }

        val plans = moshi.adapter(Plan::class.java)
        // The price is read as given, 1E+3, and equals a BigDecimal of that same string.
        val plan = plans.fromJson("""{"id": "p1", "price": "1E+3"}""")!!
        assertEquals(BigDecimal("1E+3"), plan.price)
        // Written back, the same price appears as the plain digits 1000, in quotes.
        assertTrue(plans.toJson(plan).contains("\"price\":\"1000\""))
    }

    @Test
    fun cachedFeedKeepsItsActivityStreamItem() {
        val feeds = moshi.adapter(CachedFeed::class.java)
        // The item_type of Follow decides that item is read as a Follow.
        val feed = feeds.fromJson("""{"id": 5, "stream": {"id": 5, "item_type": "Follow",
            "created_at": "1970-01-01T08:00:00+0800",
            "item": {"following": {"id": 9, "first_name": "Bo", "last_name": "Yu"}}}}""")!!

        assertEquals(ActivityStream.FOLLOW, feed.stream.type)
        assertEquals(Date(0L), feed.stream.createdAt)
        assertEquals("Bo", (feed.stream.item as Follow).following!!.firstName)
        // Written and read again, the feed keeps its date and its item's type and name.
        val again = feeds.fromJson(feeds.toJson(feed))!!
        assertEquals(feed.stream.createdAt, again.stream.createdAt)
        assertEquals("Bo", (again.stream.item as Follow).following!!.firstName)
    }

    companion object {
        /**
         * Shared with the parcel test, so changing a value here changes what both tests expect.
         */
        const val OWNER = """{
            "id": 42, "first_name": "Ann", "last_name": "Lee", "level": 3,
            "badges": [{"type_id": 2, "city_id": 1, "label": "Foodie"}],
            "avatar": {"xsmall_url": "x.png", "small_url": "s.png", "medium_url": "m.png", "large_url": "l.png"},
            "email": "ann@example.com", "auth_token": "tok", "phone_verified": true,
            "instagram": {"id": "i1", "token": "it", "import_enabled": true},
            "customer": {"beyond_subscription": {"id": "sub_1", "status": "active",
                "current_period_end": "2020-03-01T12:00:00+0800",
                "plan": {"id": "p1", "title": "Monthly", "price": "9.90"}}}
        }"""
    }
}
