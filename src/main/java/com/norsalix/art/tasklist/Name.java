/*
 * Holds one text in up to eleven languages and picks the right one for a requested language code.
 * The no-argument constructor leaves every language null, and the setters fill the fields, either
 * directly or through the JSON mapper's parseField. getLocalized maps a code to one field, falls
 * back to English and then to an empty string, so it never returns null. equals, hashCode and
 * toString all cover the same eleven fields.
 */
package com.norsalix.art.tasklist;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ixvonix.lib.FieldAlias;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import java.util.Locale;

@JsonObject
public final class Name {
    /**
     * The mapper shown alongside hard-codes these same two-letter keys, so renaming a key in these
     * annotations alone does not change the JSON that the mapper reads or writes.
     */
    @FieldAlias(value = "ar")
    @JsonField(name = {"ar"})
    private String arabic;
    @FieldAlias(value = "de")
    @JsonField(name = {"de"})
    private String german;
    @FieldAlias(value = "es")
    @JsonField(name = {"es"})
    private String spanish;
    @FieldAlias(value = "fr")
    @JsonField(name = {"fr"})
    private String french;
    @FieldAlias(value = "hi")
    @JsonField(name = {"hi"})
    private String hindi;
    @FieldAlias(value = "it")
    @JsonField(name = {"it"})
    private String italian;
    @FieldAlias(value = "pt")
    @JsonField(name = {"pt"})
    private String portuguese;
    @FieldAlias(value = "ru")
    @JsonField(name = {"ru"})
    private String russian;
    @FieldAlias(value = "th")
    @JsonField(name = {"th"})
    private String thai;
    @FieldAlias(value = "cn")
    @JsonField(name = {"cn"})
    private String chinese;
    @FieldAlias(value = "en")
    @JsonField(name = {"en"})
    private String english;

    // Only the English value is taken from the arguments; the other languages start out empty.
    public Name(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i) {
        // Bit 1024 of the mask marks the English argument as left out, and when it is set English
        // becomes null instead of str11. The no-argument constructor passes 2047, which has all
        // eleven low bits set: 2047 & 1024 = 1024, so English ends up null. A mask of 0 would keep
        // str11.
        String str12 = null;
        this.arabic = null;
        this.german = null;
        this.spanish = null;
        this.french = null;
        this.hindi = null;
        this.italian = null;
        this.portuguese = null;
        this.russian = null;
        this.thai = null;
        this.chinese = null;
        this.english = (i & 1024) == 0 ? str11 : str12;
    }

    public final String getArabic() {
        return this.arabic;
    }

    public final String getChinese() {
        return this.chinese;
    }

    public final String getGerman() {
        return this.german;
    }

    public final String getEnglish() {
        return this.english;
    }

    public final String getSpanish() {
        return this.spanish;
    }

    public final String getFrench() {
        return this.french;
    }

    public final String getHindi() {
        return this.hindi;
    }

    public final String getItalian() {
        return this.italian;
    }

    /**
     * Compares the code exactly against each Locale's getLanguage(), which is lowercase, so
     * callers pass a code such as "de". Inputs like "DE" or "de-DE" match nothing and drop through
     * to English.
     */
    public final String getLocalized(String str) {
        Object obj;
        Intrinsics.e(str, "language");
        Locale locale = new Locale("ar");
        if (Intrinsics.areEqual(str, locale.getLanguage())) {
            obj = this.arabic;
        } else {
            Locale locale2 = new Locale("de");
            if (Intrinsics.areEqual(str, locale2.getLanguage())) {
                obj = this.german;
            } else {
                Locale locale3 = new Locale("es");
                if (Intrinsics.areEqual(str, locale3.getLanguage())) {
                    obj = this.spanish;
                } else {
                    Locale locale4 = new Locale("fr");
                    if (Intrinsics.areEqual(str, locale4.getLanguage())) {
                        obj = this.french;
                    } else {
                        Locale locale5 = new Locale("hi");
                        if (Intrinsics.areEqual(str, locale5.getLanguage())) {
                            obj = this.hindi;
                        } else {
                            Locale locale6 = new Locale("it");
                            if (Intrinsics.areEqual(str, locale6.getLanguage())) {
                                obj = this.italian;
                            } else {
                                Locale locale7 = new Locale("pt");
                                if (Intrinsics.areEqual(str, locale7.getLanguage())) {
                                    obj = this.portuguese;
                                } else {
                                    Locale locale8 = new Locale("ru");
                                    if (Intrinsics.areEqual(str, locale8.getLanguage())) {
                                        obj = this.russian;
                                    } else {
                                        Locale locale9 = new Locale("th");
                                        if (Intrinsics.areEqual(str, locale9.getLanguage())) {
                                            obj = this.thai;
                                        } else {
                                            // getLanguage() here yields "zh", not the "cn" used as
                                            // the JSON key, so Chinese is picked by passing "zh";
                                            // the country part takes no part in the comparison.
                                            Locale locale10 = new Locale("zh", "cn");
                                            if (Intrinsics.areEqual(str, locale10.getLanguage())) {
                                                obj = this.chinese;
                                            } else {
                                                // Any code not matched above, "en" included, selects
                                                // English.
                                                obj = this.english;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String str2 = (String) obj;
        // A matched language whose text is null falls back to English, and a null English gives
        // the empty string. For example, getLocalized("fr") on a Name with only English set
        // returns the English text.
        if (str2 == null && (str2 = this.english) == null) {
            str2 = "";
        }
        return str2;
    }

    public final String getPortuguese() {
        return this.portuguese;
    }

    public final String getRussian() {
        return this.russian;
    }

    public final String getThai() {
        return this.thai;
    }

    public final void setArabic(String str) {
        this.arabic = str;
    }

    public final void setChinese(String str) {
        this.chinese = str;
    }

    public final void setGerman(String str) {
        this.german = str;
    }

    public final void setEnglish(String str) {
        this.english = str;
    }

    public final void setSpanish(String str) {
        this.spanish = str;
    }

    public final void setFrench(String str) {
        this.french = str;
    }

    public final void setHindi(String str) {
        this.hindi = str;
    }

    public final void setItalian(String str) {
        this.italian = str;
    }

    public Name() {
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 2047);
    }

    public final void setPortuguese(String str) {
        this.portuguese = str;
    }

    public final void setRussian(String str) {
        this.russian = str;
    }

    public final void setThai(String str) {
        this.thai = str;
    }

    /**
     * Two Names are equal only when all eleven texts match, with null equal only to null; the
     * instanceof check is enough because the class is final.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Name)) {
            return false;
        }
        Name name = (Name) obj;
        if (!Intrinsics.areEqual(this.arabic, name.arabic) || !Intrinsics.areEqual(this.german, name.german) || !Intrinsics.areEqual(this.spanish, name.spanish) || !Intrinsics.areEqual(this.french, name.french) || !Intrinsics.areEqual(this.hindi, name.hindi) || !Intrinsics.areEqual(this.italian, name.italian) || !Intrinsics.areEqual(this.portuguese, name.portuguese) || !Intrinsics.areEqual(this.russian, name.russian) || !Intrinsics.areEqual(this.thai, name.thai) || !Intrinsics.areEqual(this.chinese, name.chinese) || !Intrinsics.areEqual(this.english, name.english)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + fieldHash, with 0 for a null
        // field, over the same fields equals compares. A Name with only English set to "a" hashes
        // to 97, since every earlier term is 0.
        String str = this.arabic;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.german;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.spanish;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.french;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.hindi;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.italian;
        int hashCode6 = (hashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.portuguese;
        int hashCode7 = (hashCode6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.russian;
        int hashCode8 = (hashCode7 + (str8 == null ? 0 : str8.hashCode())) * 31;
        String str9 = this.thai;
        int hashCode9 = (hashCode8 + (str9 == null ? 0 : str9.hashCode())) * 31;
        String str10 = this.chinese;
        int hashCode10 = (hashCode9 + (str10 == null ? 0 : str10.hashCode())) * 31;
        String str11 = this.english;
        if (str11 != null) {
            i = str11.hashCode();
        }
        return hashCode10 + i;
    }

    @Override
    public String toString() {
        // Each field follows its JSON key, and appending a null field writes the text null.
        StringBuilder r0 = ParseUtils.newStringBuilder("Name(ar=");
        r0.append((Object) this.arabic);
        r0.append(", de=");
        r0.append((Object) this.german);
        r0.append(", es=");
        r0.append((Object) this.spanish);
        r0.append(", fr=");
        r0.append((Object) this.french);
        r0.append(", hi=");
        r0.append((Object) this.hindi);
        r0.append(", it=");
        r0.append((Object) this.italian);
        r0.append(", pt=");
        r0.append((Object) this.portuguese);
        r0.append(", ru=");
        r0.append((Object) this.russian);
        r0.append(", th=");
        r0.append((Object) this.thai);
        r0.append(", cn=");
        r0.append((Object) this.chinese);
        r0.append(", en=");
        r0.append((Object) this.english);
        r0.append(')');
        return r0.toString();
    }
}
