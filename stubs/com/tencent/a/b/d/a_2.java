// Stand-in for the WeChat SDK's BaseReq under its obfuscated name a_2: plain stand-in (no request from WeChat
// reaches this machine, so none is made).
package com.tencent.a.b.d;

public class a_2 {
}
