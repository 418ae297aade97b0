// Stand-in for the NetEase mobile security SDK's security entity (SDK's own obfuscated name): holds nothing.
package com.netease.mobsec.a.a;

import com.netease.mobsec.a.a_2;

public class b extends a_2 {
}
