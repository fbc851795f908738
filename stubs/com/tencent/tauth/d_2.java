// Stand-in for the Tencent QQ SDK's UiError under its obfuscated name d_2: plain stand-in.
package com.tencent.tauth;

public class d_2 extends UiError {
}
