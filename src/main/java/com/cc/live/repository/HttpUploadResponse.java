/*
 * Jackson-mapped reply of an upload call: a success flag plus status and time strings.
 */
package com.cc.live.repository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpUploadResponse {
    @JsonProperty("result")
    public boolean result;

    @JsonProperty("uploadStatus")
    public String uploadStatus;

    @JsonProperty("uploadTime")
    public String uploadTime;
}
