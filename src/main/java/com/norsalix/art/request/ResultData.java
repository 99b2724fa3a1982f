/*
 * A generic response envelope: a payload of type T plus errorCode and errorMsg, mapped to JSON by
 * its generated mapper. toString prints all three fields.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ResultData<T>{

	@JsonField
	public T data;

	@JsonField
	public int errorCode;

	@JsonField
	public String errorMsg;

	@Override
    public String toString() {
        return "ResultData{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
