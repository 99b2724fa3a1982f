/*
 * Holds an immutable banner theme record of eleven fields and converts it to and from
 * kotlinx.serialization formats. Callers build instances through the full constructor, or through
 * the no-argument one, which gives every field its default: an empty string, null for moduleKey,
 * and 0 for the two ints. The nested $serializer writes only fields that differ from those
 * defaults, unless the format asks for defaults. It reads elements in any order, records which
 * ones arrived in a bit mask, and a constructor then fills defaults for the missing ones. Element
 * index k always matches bit 1 << k, from id at 1 to adult at 1024, so the descriptor, the child
 * serializers, both masks and both codec methods must change together.
 */
package com.norsalix.art.common.domain.entities;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import com.ixvonix.lib.DefaultConstructorMarker;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import com.ixvonix.lib.Intrinsics;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.Serializable;
import com.ixvonix.lib.SerializationHelpers;
import com.ixvonix.lib.SerializerArrays;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class BannerInfoTheme {
    /**
     * Shared entry point that hands out the generated serializer; it is built through the marker
     * constructor with a null marker.
     */
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    public final String id;
    @NotNull
    public final String title;
    @NotNull
    public final String brief;
    @NotNull
    public final String description;
    /**
     * The only nullable field, defaulting to null; it is serialized under the element name
     * "parent_key", not "moduleKey".
     */
    @Nullable
    public final String moduleKey;
    /**
     * Serialized as "ori_layout"; 0 is its default, so a 0 value is dropped on output unless the
     * format encodes defaults.
     */
    public final int oriLayout;
    /**
     * Serialized as "banner_img", without the digit that the second image element "banner_img2"
     * carries.
     */
    @NotNull
    public final String bannerImg1;
    @NotNull
    public final String bannerImg2;
    @NotNull
    public final String bgColor;
    @NotNull
    public final String swapUrl;
    /**
     * Serialized as "adult", with 0 as its default value.
     */
    public final int adult;

    public BannerInfoTheme(@NotNull String id, @NotNull String title, @NotNull String brief, @NotNull String description, @Nullable String moduleKey, int oriLayout, @NotNull String bannerImg1, @NotNull String bannerImg2, @NotNull String bgColor, @NotNull String swapUrl, int adult) {
        super();
        Intrinsics.e(id, "id");
        Intrinsics.e(title, "title");
        Intrinsics.e(brief, "brief");
        Intrinsics.e(description, "description");
        Intrinsics.e(bannerImg1, "bannerImg1");
        Intrinsics.e(bannerImg2, "bannerImg2");
        Intrinsics.e(bgColor, "bgColor");
        Intrinsics.e(swapUrl, "swapUrl");
        this.id = id;
        this.title = title;
        this.brief = brief;
        this.description = description;
        this.moduleKey = moduleKey;
        this.oriLayout = oriLayout;
        this.bannerImg1 = bannerImg1;
        this.bannerImg2 = bannerImg2;
        this.bgColor = bgColor;
        this.swapUrl = swapUrl;
        this.adult = adult;
    }

    public BannerInfoTheme() {
        // Passes 2047, which has all eleven low bits set (1 + 2 + ... + 1024), to the mask
        // constructor, so every null or 0 argument here is replaced by its default before the full
        // constructor runs.
        this((String)null, (String)null,  (String)null,  (String)null,  (String)null, 0,  (String)null,  (String)null, (String)null, (String)null, 0, 2047);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Same-reference shortcut; otherwise the fields are compared in declaration order and the
        // first difference returns false.
        if (this == other) {
            return true;
        } else if (!(other instanceof BannerInfoTheme)) {
            return false;
        } else {
            BannerInfoTheme theme = (BannerInfoTheme) other;
            if (!Intrinsics.areEqual(this.id, theme.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, theme.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.brief, theme.brief)) {
                return false;
            } else if (!Intrinsics.areEqual(this.description, theme.description)) {
                return false;
            } else if (!Intrinsics.areEqual(this.moduleKey, theme.moduleKey)) {
                return false;
            } else if (this.oriLayout != theme.oriLayout) {
                return false;
            } else if (!Intrinsics.areEqual(this.bannerImg1, theme.bannerImg1)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bannerImg2, theme.bannerImg2)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bgColor, theme.bgColor)) {
                return false;
            } else if (!Intrinsics.areEqual(this.swapUrl, theme.swapUrl)) {
                return false;
            } else {
                return this.adult == theme.adult;
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over all eleven fields in declaration order; int overflow
        // wraps silently. For a default instance, every string is "" (hash 0), moduleKey is null
        // (counted as 0) and both ints are 0, so the result is 0.
        int result = this.id.hashCode() * 31;
        result = (result + this.title.hashCode()) * 31;
        result = (result + this.brief.hashCode()) * 31;
        result = (result + this.description.hashCode()) * 31;
        // A null moduleKey contributes 0; oriLayout is added raw in the same step, before the next
        // multiply.
        result = ((result + (this.moduleKey == null ? 0 : this.moduleKey.hashCode())) * 31 + this.oriLayout) * 31;
        result = (result + this.bannerImg1.hashCode()) * 31;
        result = (result + this.bannerImg2.hashCode()) * 31;
        result = (result + this.bgColor.hashCode()) * 31;
        return (result + this.swapUrl.hashCode()) * 31 + this.adult;
    }

    @NotNull
    @Override
    public String toString() {
        // Lists every field in declaration order; a null moduleKey prints as "null".
        return "BannerInfoTheme(id=" + this.id + ", title=" + this.title + ", brief=" + this.brief + ", description=" + this.description + ", moduleKey=" + this.moduleKey + ", oriLayout=" + this.oriLayout + ", bannerImg1=" + this.bannerImg1 + ", bannerImg2=" + this.bannerImg2 + ", bgColor=" + this.bgColor + ", swapUrl=" + this.swapUrl + ", adult=" + this.adult + ')';
    }

    /**
     * Used only by deserialize. Here a set bit in seen1 means the element was present in the
     * input, the opposite sense of the mask constructor below. For example, seen1 = 1026 (2 |
     * 1024) keeps title and adult and gives every other field its default.
     */
    public BannerInfoTheme(int seen1, String id, String title, String brief, String description, String moduleKey, int ori_layout, String bannerImg1, String bannerImg2, String bgColor, String swapUrl, int adult) {
        // The required-field mask is 0 because every element is optional, so no missing element
        // raises an exception here.
        if (0 != (seen1 & 0)) {
            SerializationHelpers.throwMissingFieldException(seen1, 0, BannerInfoTheme.$serializer.INSTANCE.getDescriptor());
        }

        if (0 == (seen1 & 1)) {
            this.id = "";
        } else {
            this.id = id;
        }

        if (0 == (seen1 & 2)) {
            this.title = "";
        } else {
            this.title = title;
        }

        if (0 == (seen1 & 4)) {
            this.brief = "";
        } else {
            this.brief = brief;
        }

        if (0 == (seen1 & 8)) {
            this.description = "";
        } else {
            this.description = description;
        }

        // An absent moduleKey becomes null, not an empty string as the other string fields do.
        if (0 == (seen1 & 16)) {
            this.moduleKey = null;
        } else {
            this.moduleKey = moduleKey;
        }

        if (0 == (seen1 & 32)) {
            this.oriLayout = 0;
        } else {
            this.oriLayout = ori_layout;
        }

        if (0 == (seen1 & 64)) {
            this.bannerImg1 = "";
        } else {
            this.bannerImg1 = bannerImg1;
        }

        if (0 == (seen1 & 128)) {
            this.bannerImg2 = "";
        } else {
            this.bannerImg2 = bannerImg2;
        }

        if (0 == (seen1 & 256)) {
            this.bgColor = "";
        } else {
            this.bgColor = bgColor;
        }

        if (0 == (seen1 & 512)) {
            this.swapUrl = "";
        } else {
            this.swapUrl = swapUrl;
        }

        if (0 == (seen1 & 1024)) {
            this.adult = 0;
        } else {
            this.adult = adult;
        }

    }

    // Each set bit of mask replaces the matching argument with its default value.
    public BannerInfoTheme(String id, String title, String brief, String description, String moduleKey, int oriLayout, String bannerImg1, String bannerImg2, String bgColor, String swapUrl, int adult, int mask) {
        // For example, mask 1040 (16 | 1024) forces moduleKey to null and adult to 0, and keeps
        // the other nine arguments. The full constructor's @NotNull declarations still apply to
        // what this produces.
        this((mask & 1) != 0 ? "" : id,
                (mask & 2) != 0 ? "" : title,
                (mask & 4) != 0 ? "" : brief,
                (mask & 8) != 0 ? "" : description,
                (mask & 16) != 0 ? null : moduleKey,
                (mask & 32) != 0 ? 0 : oriLayout,
                (mask & 64) != 0 ? "" : bannerImg1,
                (mask & 128) != 0 ? "" : bannerImg2,
                (mask & 256) != 0 ? "" : bgColor,
                (mask & 512) != 0 ? "" : swapUrl,
                (mask & 1024) != 0 ? 0 : adult);
    }

    /**
     * Generated codec. Its descriptor element indexes, childSerializers order and bit values must
     * stay aligned with the field order.
     */
    public static final class $serializer implements GeneratedSerializer<BannerInfoTheme> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            // The serial name is the fully qualified class name and the descriptor holds 11
            // elements. Each addElement call passes true, marking the element optional, so input
            // may omit any of them.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.norsalix.art.common.domain.entities.BannerInfoTheme", INSTANCE, 11);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("title", true);
            serialDescriptor.addElement("brief", true);
            serialDescriptor.addElement("description", true);
            // Element 4 is named "parent_key" while the Java field is moduleKey; input keys must
            // use this name.
            serialDescriptor.addElement("parent_key", true);
            serialDescriptor.addElement("ori_layout", true);
            // Element 6 is "banner_img" and maps to bannerImg1.
            serialDescriptor.addElement("banner_img", true);
            serialDescriptor.addElement("banner_img2", true);
            serialDescriptor.addElement("bg_color", true);
            serialDescriptor.addElement("swap_url", true);
            serialDescriptor.addElement("adult", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {

        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {

            // One serializer per element, in descriptor index order. Slot 4 is wrapped for
            // moduleKey because it is the only nullable element, and slots 5 and 10 are the ints.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, SerializationHelpers.nullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public BannerInfoTheme deserialize(@NotNull Decoder decoder) {
            Intrinsics.e(decoder, "decoder");
            var descriptor = getDescriptor();
            int i;
            String moduleKey = null;
            String id = null;
            String title =  null;
            String brief =  null;
            String description = null;
            String bannerImg1 = null;
            String bannerImg2 = null;
            int oriLayout = 0;
            int adult = 0;
            String bgColor = null;
            String swapUrl = null;
            // beginStructure must come first, and the matching endStructure runs only after every
            // element has been read.
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // When the format reports sequential decoding, all eleven elements are read once in
            // index order. The mask is then set to 2047, so no default is applied.
            if (composite.decodeSequentially()) {
                id = composite.decodeStringElement(descriptor, 0);
                title = composite.decodeStringElement(descriptor, 1);
                brief = composite.decodeStringElement(descriptor, 2);
                description = composite.decodeStringElement(descriptor, 3);
                moduleKey = (String)composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, null);
                oriLayout = composite.decodeIntElement(descriptor, 5);
                bannerImg1 = composite.decodeStringElement(descriptor, 6);
                bannerImg2 = composite.decodeStringElement(descriptor, 7);
                bgColor = composite.decodeStringElement(descriptor, 8);
                swapUrl = composite.decodeStringElement(descriptor, 9);
                adult = composite.decodeIntElement(descriptor, 10);
                i = 2047;
            } else {
                i = 0;
                boolean reading = true;

                while(reading) {
                    // In the loop path, elements may come in any order and any subset; -1 is the
                    // decoder's end-of-structure signal.
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // Each case stores the value and ORs in bit 1 << index. If an element
                            // repeats, the later value wins and the bit stays set.
                            id = composite.decodeStringElement(descriptor, 0);
                            i |= 1;
                            break;
                        case 1:
                            title = composite.decodeStringElement(descriptor, 1);
                            i |= 2;
                            break;
                        case 2:
                            brief = composite.decodeStringElement(descriptor, 2);
                            i |= 4;
                            break;
                        case 3:
                            description = composite.decodeStringElement(descriptor, 3);
                            i |= 8;
                            break;
                        case 4:
                            // The previous moduleKey is passed as the old value, so a repeated
                            // "parent_key" element is decoded with the earlier value available.
                            moduleKey = (String)composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, moduleKey);
                            i |= 16;
                            break;
                        case 5:
                            oriLayout = composite.decodeIntElement(descriptor, 5);
                            i |= 32;
                            break;
                        case 6:
                            bannerImg1 = composite.decodeStringElement(descriptor, 6);
                            i |= 64;
                            break;
                        case 7:
                            bannerImg2 = composite.decodeStringElement(descriptor, 7);
                            i |= 128;
                            break;
                        case 8:
                            bgColor = composite.decodeStringElement(descriptor, 8);
                            i |= 256;
                            break;
                        case 9:
                            swapUrl = composite.decodeStringElement(descriptor, 9);
                            i |= 512;
                            break;
                        case 10:
                            adult = composite.decodeIntElement(descriptor, 10);
                            i |= 1024;
                            break;
                        default:
                            // Any index outside 0..10 aborts decoding with the offending index.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            composite.endStructure(descriptor);
            // Routes through the seen-mask constructor, so elements that never appeared get
            // defaults instead of the null or 0 placeholders held in these locals.
            return new BannerInfoTheme(i, id, title, brief, description, moduleKey, oriLayout,  bannerImg1,  bannerImg2,  bgColor,  swapUrl, adult);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull BannerInfoTheme value) {
            Intrinsics.e(encoder, "encoder");
            Intrinsics.e(value, "value");
            var decoder = getDescriptor();
            // Every element write below happens between beginStructure and the endStructure call
            // at the end.
            CompositeEncoder composite = encoder.beginStructure(decoder);
            boolean shouldEncode = false;
            Intrinsics.e(value, "self");
            Intrinsics.e(composite, "output");
            Intrinsics.e(decoder, "serialDesc");
            // Each element follows the same two-step rule. It is written when the format asks to
            // encode defaults or when the value differs from its default ("" for strings, null for
            // moduleKey, 0 for ints). For example, with only title set to "A" and defaults
            // elsewhere, a format that does not encode defaults writes element 1 alone.
            if (composite.shouldEncodeElementDefault(decoder, 0) || !Intrinsics.areEqual(value.id, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 0, value.id);
            }
            // The flag is reset before each element so one element's decision cannot carry into
            // the next.
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 1) || !Intrinsics.areEqual(value.title, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 1, value.title);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 2) || !Intrinsics.areEqual(value.brief, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 2, value.brief);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 3) || !Intrinsics.areEqual(value.description, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 3, value.description);
            }
            shouldEncode = false;
            // The default test for moduleKey is a null check rather than a comparison with an
            // empty string, so an empty moduleKey is always written.
            if (composite.shouldEncodeElementDefault(decoder, 4) || value.moduleKey != null) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                // Written with the nullable-aware call, matching the nullable serializer used for
                // slot 4.
                composite.encodeNullableSerializableElement(decoder, 4, StringSerializer.INSTANCE, value.moduleKey);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 5) || value.oriLayout != 0) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeIntElement(decoder, 5, value.oriLayout);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 6) || !Intrinsics.areEqual(value.bannerImg1, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 6, value.bannerImg1);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 7) || !Intrinsics.areEqual(value.bannerImg2, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 7, value.bannerImg2);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 8) || !Intrinsics.areEqual(value.bgColor, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 8, value.bgColor);
            }
            shouldEncode = false;
            if (composite.shouldEncodeElementDefault(decoder, 9) || !Intrinsics.areEqual(value.swapUrl, "")) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeStringElement(decoder, 9, value.swapUrl);
            }
            shouldEncode = false;
            // Element 10 uses the same rule as element 5: only a nonzero adult is written unless
            // defaults are encoded.
            if (composite.shouldEncodeElementDefault(decoder, 10) || value.adult != 0) {
                shouldEncode = true;
            }
            if (shouldEncode) {
                composite.encodeIntElement(decoder, 10, value.adult);
            }


            composite.endStructure(decoder);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            SerializationHelpers.checkSerializer(this);
            // BannerInfoTheme declares no type parameters; this returns the shared
            // SerializerArrays.EMPTY constant.
            return SerializerArrays.EMPTY;
        }
    }

    public  static final class Companion {
        public  Companion()  {

        }

        @NotNull
        public final KSerializer<BannerInfoTheme> serializer() {
            return  BannerInfoTheme.$serializer.INSTANCE;
        }

        /**
         * Marker overload that the static Companion field uses; it ignores the marker and runs the
         * no-argument constructor.
         */
        public  Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
