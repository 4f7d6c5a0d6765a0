// Stand-in for com.iflytek.cloud.ErrorCode (cloud speech SDK): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    // The session heard no speech.
    public static final int MSP_ERROR_NO_DATA = 10118;
}
