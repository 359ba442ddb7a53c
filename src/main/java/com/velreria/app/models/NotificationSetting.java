/*
 * Holds twelve notification flags: six kinds, each with an in-app flag and an email flag. They are
 * read from JSON by their @Json names and sent back as "1"/"0" form parameters by toParams.
 * duplicate, equals and hashCode all cover the same twelve fields, so a duplicate compares equal
 * to its source until one of them changes.
 */
package com.velreria.app.models;

import com.squareup.moshi.Json;

import java.util.Arrays;
import java.util.HashMap;

public class NotificationSetting {
  @Json(name = "like") public boolean like;
  @Json(name = "like_email") public boolean likeEmail;
  @Json(name = "comment") public boolean comment;
  @Json(name = "comment_email") public boolean commentEmail;
  @Json(name = "mention") public boolean mention;
  @Json(name = "mention_email") public boolean mentionEmail;
  @Json(name = "reburp") public boolean reburp;
  @Json(name = "reburp_email") public boolean reburpEmail;
  @Json(name = "follow") public boolean follow;
  @Json(name = "follow_email") public boolean followEmail;
  /**
   * The field named join maps to the social_friend key, both here and in toParams.
   */
  @Json(name = "social_friend") public boolean join;
  @Json(name = "social_friend_email") public boolean joinEmail;

  /**
   * Copies each of the twelve flags one by one; a new flag must be added here and also in equals,
   * hashCode and toParams.
   */
  public NotificationSetting duplicate() {
    NotificationSetting duplicate = new NotificationSetting();
    duplicate.like = like;
    duplicate.comment = comment;
    duplicate.mention = mention;
    duplicate.reburp = reburp;
    duplicate.follow = follow;
    duplicate.join = join;
    duplicate.likeEmail = likeEmail;
    duplicate.commentEmail = commentEmail;
    duplicate.mentionEmail = mentionEmail;
    duplicate.reburpEmail = reburpEmail;
    duplicate.followEmail = followEmail;
    duplicate.joinEmail = joinEmail;
    return duplicate;
  }

  @Override
  public boolean equals(Object o) {
    // Also returns false for null, because instanceof is false for null.
    if (!(o instanceof NotificationSetting)) {
      return false;
    }
    NotificationSetting other = (NotificationSetting) o;
    return like == other.like
            && comment == other.comment
            && mention == other.mention
            && reburp == other.reburp
            && follow == other.follow
            && join == other.join
            && likeEmail == other.likeEmail
            && commentEmail == other.commentEmail
            && mentionEmail == other.mentionEmail
            && reburpEmail == other.reburpEmail
            && followEmail == other.followEmail
            && joinEmail == other.joinEmail;
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve flags that equals compares, so equal settings give equal hashes; the
    // order of the array only has to stay fixed.
    return Arrays.hashCode(new boolean[] {
        like, comment, mention, reburp, follow, join,
        likeEmail, commentEmail, mentionEmail, reburpEmail, followEmail, joinEmail});
  }

  /**
   * Keys match the JSON names; for example, like true and likeEmail false give like=1 and
   * like_email=0. Each call returns a new map.
   */
  public HashMap<String, String> toParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("like", like ? "1" : "0");
    params.put("like_email", likeEmail ? "1" : "0");
    params.put("comment", comment ? "1" : "0");
    params.put("comment_email", commentEmail ? "1" : "0");
    params.put("mention", mention ? "1" : "0");
    params.put("mention_email", mentionEmail ? "1" : "0");
    params.put("reburp", reburp ? "1" : "0");
    params.put("reburp_email", reburpEmail ? "1" : "0");
    params.put("follow", follow ? "1" : "0");
    params.put("follow_email", followEmail ? "1" : "0");
    params.put("social_friend", join ? "1" : "0");
    params.put("social_friend_email", joinEmail ? "1" : "0");
    return params;
  }
}
