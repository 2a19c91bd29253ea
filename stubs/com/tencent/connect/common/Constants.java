// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.common): the request/result codes the host checks.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int ACTIVITY_OK = -1;
}
