// Stand-in for the Geetest captcha SDK's service node.
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA
}
