/*
 * Checks the device for signs of an emulator in three stages and reports the first stage that
 * finds anything. is_simulator splits each delimited input string into an array. It first asks
 * get_installed_simulator_package for installed package names, or failing that for existing filter
 * paths. If that finds nothing, it tests path_string entries on disk, and only then calls
 * check_specified_app to match keywords against launcher apps. Each hit list is joined with the
 * same separator behind a stage tag, so the caller can split the reply back apart with the
 * separator it passed in.
 */
package com.jalmetia.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class simulator_judge {
    private static final String TAG = "Simulator";
    /**
     * 检测当前设备是否是模拟器/是否安装模拟器app
     *
     *
     * @param seperator_sign: 输入的分隔符, 为null时使用 '&'; 此分隔符需要与后面的字符串内的分隔符匹配!! 分隔符按正则表达式处理, 不能使用'|'符号
     * @param pkg_string: 字符串格式的包名数组, 如 "com.tencent.mobileqq&com.tencent.mm"
     * @param path_string: 字符串格式的路径数组, 如 "/dev/socket/qemud&/dev/qemud"
     * @param check_apps_string: 字符串格式的关键词数组, 与桌面可见应用的包名做包含匹配
     * @param filter_pkg_str: 字符串格式的路径数组, 在没有检测到包名时检测这些路径是否存在
     *
     * @return: 检测到已安装的包名(或filter_pkg_str中存在的路径)时返回 "PKG_NAMES" + 分隔符 + 结果列表
     *          否则检测到path_string中存在的路径时返回 "PATHS" + 分隔符 + 结果列表
     *          否则检测到匹配关键词的应用时返回 "APPS" + 分隔符 + 包名列表
     *          都没有检测到或出现异常时返回 ""
     */

    public static String is_simulator(String seperator_sign, String pkg_string, String path_string, String check_apps_string, String filter_pkg_str) {
        // The Context comes from AppActivity.getContext(); both helper stages need it to reach the
        // PackageManager.
        Context context = AppActivity.getContext();

        // The default only applies when null is passed; an empty string is passed straight to
        // split as a regex.
        if (seperator_sign == null) {      
            seperator_sign = "&";
        }

        // 字符串格式的包名列表, 从外部传入
        String[] pkg_string_arr = new String[0];
        // Null or empty inputs leave a zero-length array, so the matching stage simply finds
        // nothing. For example, "a&b" with separator "&" becomes ["a", "b"].
        if (pkg_string != null && pkg_string.length() > 0) {
            pkg_string_arr = pkg_string.split(seperator_sign);
        }

        // 字符串格式的路径列表, 后续的检测用的都是数组
        String[] path_string_arr = new String[0];
        String paths_found_str = "";
        if (path_string != null && path_string.length() > 0) {
            path_string_arr = path_string.split(seperator_sign);

        }

        // 传入的过滤关键词
        String[] check_apps_str_arr = new String[0];
        if (check_apps_string != null && check_apps_string.length() > 0) {
            check_apps_str_arr = check_apps_string.split(seperator_sign);
        }

        // 字符串格式的过滤路径列表, 后续的检测用的都是数组
        String[] filter_pkg_str_arr = new String[0];
        if (filter_pkg_str != null && filter_pkg_str.length() > 0) {
            filter_pkg_str_arr = filter_pkg_str.split(seperator_sign);
        }



        // These builders start empty, so an empty string means "nothing found", the same value
        // returned on error.
        String pkgs_found_sprt_str = "";
        String apps_str_found_spr_str = "";

        try {
            List<String> paths_found = new ArrayList<String>();
            List<String> apps_str_found;

            // Package hits and filter-path hits share the PKG_NAMES tag. If package "a" is
            // installed from input "a&b", the reply is "PKG_NAMES&a".
            List<String> pkgs_found = get_installed_simulator_package(context, pkg_string_arr, filter_pkg_str_arr);
            if (pkgs_found.size() > 0) {
                pkgs_found_sprt_str = "PKG_NAMES";
                for(int i = 0; i < pkgs_found.size(); i += 1) {
                    pkgs_found_sprt_str = pkgs_found_sprt_str + seperator_sign + pkgs_found.get(i);
                }
                return pkgs_found_sprt_str;
            } else {
                // 如果安装的包名没有, 则搜索文件路径
                for(int j = 0; j < path_string_arr.length; j += 1) {
                    // Only reached when stage one found nothing; each existing path is kept in
                    // input order, e.g. "PATHS&/p1" if only /p1 exists.
                    File file = new File(path_string_arr[j]);
                    if (file.exists()) {
                        paths_found.add(path_string_arr[j]);
                    }
                }

                if (paths_found.size() > 0) {
                    paths_found_str = "PATHS";
                    for (int i = 0; i < paths_found.size(); i += 1) {
                        paths_found_str = paths_found_str + seperator_sign + paths_found.get(i);
                    }
                    return paths_found_str;
                } else {

                    // 如果也找不到文件路径, 则通过包名关键词检索
                    apps_str_found = check_specified_app(context, check_apps_str_arr);
                    // Keyword matching is the last and broadest stage and runs only when no
                    // package or path was found.
                    if (apps_str_found.size() > 0) {
                        apps_str_found_spr_str = "APPS";
                        for (int i = 0; i < apps_str_found.size(); i += 1) {
                            apps_str_found_spr_str = apps_str_found_spr_str + seperator_sign + apps_str_found.get(i);
                        }
                        return apps_str_found_spr_str;
                    }

                    // 走到这里, 就代表判定这个设备不是模拟器
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the stages collapses to "", which the caller cannot tell apart from
            // a clean device.
            return "";
        }
    }


    /**
     * 获取当前系统已安装的模拟器包名, 没有时检测指定路径是否存在
     *
     * @param context
     * @param pkg_string:
     *          包名数组
     *
     * @param filter_paths:
     *              路径数组, 仅在没有检测到已安装包名时检测
     *
     * @return 传入的pkg_string中已安装的包名; 若没有, 则为filter_paths中存在的路径
     */
    private static List get_installed_simulator_package(Context context, String[] pkg_string, String[] filter_paths) {

        //检测到的包名或路径
        List<String> found = new ArrayList<String>();

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch is inside the loop, so one missing name does not stop the remaining checks.
            for (int i = 0; i < pkg_string.length; i += 1) {
                try {
                    context.getPackageManager().getPackageInfo(pkg_string[i], PackageManager.GET_ACTIVITIES);
                    found.add(pkg_string[i]);
                } catch (PackageManager.NameNotFoundException e) {

                }
            }

            // Filter paths are checked only when no listed package is installed, so the result
            // never mixes package names and paths.
            if (found.size() == 0) {
                for(int j = 0; j < filter_paths.length; j += 1) {
                    File file = new File(filter_paths[j]);
                    if (file.exists()) {
                        found.add(filter_paths[j]);
                    }
                }
            }

            return found;
        } catch (Exception e) {
            e.printStackTrace();
            // Hits collected before the exception are still returned.
            return found;
        }
    }

    /**
     * 获取目标系统内桌面可见应用列表, 并且同传入的关键词对比
     * 该接口一般不直接使用, 作为内部使用接口
     *
     * @param context
     * @param keywords:
     *          关键词数组
     *
     * @return 包名中包含任一关键词的已安装应用包名
     */
    public static List check_specified_app(Context context, String[] keywords) {
        //查询手机包通过Intent
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> detected_list = new ArrayList<String>();
        // Returns before querying the PackageManager when there are no keywords.
        if (keywords.length == 0) {
            return detected_list;
        }

        // Lists every activity that handles MAIN with the LAUNCHER category, so an app with two
        // launcher activities is visited twice.
        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(main, 0);
        for(int i = 0;i < appList.size();i++) {
            ResolveInfo resolveInfo = appList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            resolveInfo.activityInfo.loadLabel(context.getPackageManager());

            if(!TextUtils.isEmpty(packageName)) {
                for(int k = 0;k < keywords.length;k ++) {
                    // A package is added once for each keyword it contains. An empty keyword, as
                    // produced by "a&&b", matches every package because contains("") is true.
                    if (packageName.contains(keywords[k])) {
                        detected_list.add(packageName);
                    }
                }
            }

        }
        return detected_list;
    }
}
