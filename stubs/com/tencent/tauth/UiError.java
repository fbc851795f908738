// Stand-in for the Tencent QQ SDK's UiError: plain stand-in (the stand-in sign-in never fails, so none is made).
package com.tencent.tauth;

public class UiError {
}
