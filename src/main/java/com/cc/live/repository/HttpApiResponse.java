/*
 * Jackson-mapped envelope for API replies, holding a status code, the info and result strings, and
 * a payload of type T read from the JSON key data.
 */
package com.cc.live.repository;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpApiResponse<T> {
    @JsonProperty("status")
    public int status;

    @JsonProperty("info")
    public String info;

    @JsonProperty("data")
    public T response;

    @JsonProperty("result")
    public String result;

    @Override
    public String toString() {
        return "LocHttpResponse{" +
                "status=" + status +
                ", info='" + info + '\'' +
                ", response=" + response +
                '}';
    }
}
