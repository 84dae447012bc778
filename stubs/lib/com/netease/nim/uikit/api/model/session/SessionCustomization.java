// Stand-in for the NetEase IM UIKit's SessionCustomization (chat screen options; the stand-in has none).
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
