// Stand-in for the NetEase mobile security SDK's internal entity base (SDK's own obfuscated name): holds nothing.
package com.netease.mobsec.a;

public class a_2 {
}
