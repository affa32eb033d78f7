// Stand-in for the cocos2d-x engine's Lua bridge: no Lua runs here, so each call is logged and
// kept, in order, as "handle value" in received, where the example and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "Lua function " + luaFunctionId + " <- " + value);
        received.add(luaFunctionId + " " + value);
        return 0;
    }
}
