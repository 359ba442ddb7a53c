package com.velreria.app.data.marketing.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.squareup.moshi.Json;

/**
 * A marketing popup as the server sends it and the marketing table keeps it: where it shows
 * (popupArea, a MarketingRepository.FeedType area), from when until when (startAt and endAt in the
 * server's date format, either may be absent), and whether it was shown already (consumed, kept
 * on this device only).
 */
@Entity(tableName = "marketing")
public class MarketingEntity {
  @PrimaryKey @NonNull @Json(name = "id") public String id = "";
  @Json(name = "title") public String title;
  @Json(name = "description") public String description;
  @ColumnInfo(name = "primary_cta") @Json(name = "primary_cta") public String primaryCta;
  @ColumnInfo(name = "secondary_cta") @Json(name = "secondary_cta") public String secondaryCta;
  @ColumnInfo(name = "content_url") @Json(name = "content_url") public String contentUrl;
  @ColumnInfo(name = "display_image") @Json(name = "display_image") public String displayImage;
  @Json(name = "thumbnail") public String thumbnail;
  @ColumnInfo(name = "popup_area") @Json(name = "popup_area") public String popupArea;
  @ColumnInfo(name = "popup_image") @Json(name = "popup_image") public String popupImage;
  @ColumnInfo(name = "start_at") @Json(name = "start_at") public String startAt;
  @ColumnInfo(name = "end_at") @Json(name = "end_at") public String endAt;
  @ColumnInfo(name = "consumed") public transient boolean consumed;
}
