// Stand-in for the Tencent QQ SDK's UiError: plain stand-in (the user-info stand-in answers one when no identity is signed in).
package com.tencent.tauth;

public class UiError {
}
