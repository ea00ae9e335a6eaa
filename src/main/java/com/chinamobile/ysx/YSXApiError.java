/*
 * Integer result codes for API calls, with success as zero and distinct non-zero failure codes.
 */
package com.chinamobile.ysx;

public interface YSXApiError {
    int YSX_API_ERROR_SUCCESS = 0;
    int YSX_API_ERROR_FAILED_NULLPOINTER = 1;
    int YSX_API_ERROR_FAILED_WRONGPARAMETERS = 6;
    int YSX_API_ERROR_FAILED_CLIENT_INCOMPATIBLE = 8;

    int YSX_API_INNER_EXCEPTION = 500;
    int YSX_API_INVALID_STATUS = 101;
}
