/*
 * Notification settings held as a mutable value object: two pending intents, flags, category,
 * group, timeout and a contacts list. The main constructor takes a bit mask, and each bit replaces
 * one argument with its default. The no-argument constructor sets every bit. The equals, hashCode
 * and toString methods all cover the same nine fields.
 */
package com.ixvonix.lib;

import android.app.PendingIntent;

import java.util.ArrayList;

public final class NotificationMeta {
  public PendingIntent clickIntent;
  public PendingIntent clearIntent;
  public boolean cancelOnClick;
  public String category;
  public String group;

  public boolean localOnly;
  public boolean sticky;
  public long timeout;
  public final ArrayList<String> contacts;

  // Bits of the mask select default values; bits 1, 2, 8 and 16 set both intents, the category and the group to null.
  public NotificationMeta(final PendingIntent clickIntent, final PendingIntent clearIntent,
                          boolean cancelOnClick, final String category, final String group,
                          boolean localOnly, boolean sticky, long timeout,
                          final ArrayList contacts, final int mask) {
    // Bit 4 forces cancelOnClick to true, while bits 32, 64 and 128 reset localOnly, sticky and
    // timeout to false, false and 0.
    if ((mask & 4) != 0) {
      cancelOnClick = true;
    }
    if ((mask & 32) != 0) {
      localOnly = false;
    }
    if ((mask & 64) != 0) {
      sticky = false;
    }
    if ((mask & 128) != 0) {
      timeout = 0L;
    }
    ArrayList<String> contactList;
    // Bit 256 gives an empty contacts list; without it, the list passed in is used.
    if ((mask & 256) != 0) {
      contactList = new ArrayList<>();
    } else {
      contactList = contacts;
    }
    Intrinsics.f(contactList, "contacts");
    this.clickIntent = (mask & 1) != 0 ? null : clickIntent;
    this.clearIntent = (mask & 2) != 0 ? null : clearIntent;
    this.cancelOnClick = cancelOnClick;
    this.category = (mask & 8) != 0 ? null : category;
    this.group = (mask & 16) != 0 ? null : group;
    this.localOnly = localOnly;
    this.sticky = sticky;
    this.timeout = timeout;
    this.contacts = contactList;
  }

  public NotificationMeta() {
    // Mask 511 sets all nine bits, from 1 up to 256. The intents, category and group become null,
    // cancelOnClick becomes true, localOnly and sticky become false, timeout becomes 0, and
    // contacts becomes a new empty list.
    this(null, null, false, null, null, false, false, 0L, null, 511);
  }

  @Override
  public boolean equals(Object other) {
    // Equal when the objects are the same instance, or when the other is a NotificationMeta with
    // all nine fields equal. Nullable fields compare with null-aware equality.
    if (this != other) {
      if (other instanceof NotificationMeta) {
        NotificationMeta meta = (NotificationMeta) other;

        if (Intrinsics.areEqual(this.clickIntent, meta.clickIntent) && Intrinsics.areEqual(this.clearIntent, meta.clearIntent) && this.cancelOnClick == meta.cancelOnClick && Intrinsics.areEqual(this.category, meta.category) && Intrinsics.areEqual(this.group, meta.group) && this.localOnly == meta.localOnly && this.sticky == meta.sticky && this.timeout == meta.timeout && Intrinsics.areEqual(this.contacts, meta.contacts)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    PendingIntent clickIntent = this.clickIntent;
    // Each field's hash is added and the total multiplied by 31, with null counting as 0 and a
    // boolean as 1 or 0. For the default instance, the sum first reaches 31 at cancelOnClick and
    // grows to 887503681 after timeout. The empty list adds 1, giving 887503682.
    int result = (clickIntent != null ? clickIntent.hashCode() : 0) * 31;
    PendingIntent clearIntent = this.clearIntent;
    result = (result + (clearIntent != null ? clearIntent.hashCode() : 0)) * 31;
    result = (result + (this.cancelOnClick ? 1 : 0)) * 31;
    String category = this.category;
    result = (result + (category != null ? category.hashCode() : 0)) * 31;
    String group = this.group;
    result = (result + (group != null ? group.hashCode() : 0)) * 31;
    result = (result + (this.localOnly ? 1 : 0)) * 31;
    result = (result + (this.sticky ? 1 : 0)) * 31;
    result = (Long.hashCode(this.timeout) + result) * 31;
    ArrayList<String> contacts = this.contacts;
    return result + (contacts != null ? contacts.hashCode() : 0);
  }

  @Override
  public String toString() {
    // The text starts with "Meta(" and lists every field as name=value in declaration order.
    return StringUtils.newBuilder("Meta(clickIntent=").append(this.clickIntent).append(", clearIntent="
    ).append(this.clearIntent).append(", cancelOnClick=").append(this.cancelOnClick).append(", category=").append(this.category).append(", group=").append(this.group).append(", localOnly=").append(this.localOnly).append(", sticky=").append(this.sticky).append(", timeout=").append(this.timeout).append(", contacts=").append(this.contacts).append(")").toString();
  }
}
