// Stand-in for the Baidu navigation SDK's MapController: plain stand-in; the code only declares a field of it.
package com.baidu.nplatform.comapi.map;

public class MapController {
}
