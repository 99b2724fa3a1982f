/*
 * Builds two lookup tables that turn Smaato SDK enum values into small case numbers, indexed by
 * ordinal, so switch statements can branch on MappingException types and NetworkClient errors.
 * Both tables are filled once in the static initializer when the class first loads, and each entry
 * is set in its own try block.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.api.ApiResponseMapper;
import com.smaato.sdk.core.network.NetworkClient;

// Switch lookup tables for Smaato response mapping errors and network errors
public class ErrorSwitchMap {
    /**
     * Indexed by MappingException.Type ordinal: NO_AD maps to 1 through GENERIC to 11. A slot
     * never assigned stays 0, which no case number uses.
     */
    public static final int[] $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type;
    /**
     * Indexed by NetworkClient.Error ordinal: CANCELLED maps to 1 through GENERIC to 6.
     */
    public static final int[] $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error;

    static {
        ApiResponseMapper.MappingException.Type.values();
        // A switch reads table[type.ordinal()]; for BAD_REQUEST that yields 2, selecting the
        // second case.
        $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type = new int[12];
        // Each try catches NoSuchFieldError, so a constant missing from the Smaato SDK present at
        // run time skips only its own entry instead of failing class initialization.
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.NO_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.BAD_REQUEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.MISSING_AD_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.UNEXPECTED_AD_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.MISSING_CONTENT_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.MISSING_MIME_TYPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.MISSING_CHARSET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.MISSING_BODY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.EMPTY_BODY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.UNEXPECTED_HTTP_RESPONSE_CODE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$api$ApiResponseMapper$MappingException$Type[ApiResponseMapper.MappingException.Type.GENERIC.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        NetworkClient.Error.values();
        // Six slots: TIMEOUT yields 2 and NO_NETWORK_CONNECTION yields 5.
        $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error = new int[6];
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.TIMEOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.IO_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.IO_TOO_MANY_REDIRECTS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.NO_NETWORK_CONNECTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$core$network$NetworkClient$Error[NetworkClient.Error.GENERIC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
