/*
 * Background service that handles two queued actions, each started by a static helper: scanning
 * installed apps for games, and uploading package names to the server. A scan lists installed
 * non-system packages and keeps them in installedPackages. It saves packages the local GameFilter
 * accepts to MyGameDao with state 1, and gathers the names the database does not yet hold. It
 * sends those names to the verify endpoint and saves the server's verdicts, looking up each label
 * in installedPackages. That map must therefore be filled before the server step runs. A
 * ScanFinishedEvent is posted on EventBus only if the scan counted a change.
 */
package com.ralrobex.spaceplus.gamebox.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ralrobex.spaceplus.base.config.ServerConfig;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.gamebox.data.MyGame;
import com.ralrobex.spaceplus.gamebox.data.db.MyGameDao;
import com.ralrobex.spaceplus.gamebox.filter.GameFilter;
import com.google.gson.Gson;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GameBoxService extends IntentService {

    /**
     * Log tag; used only when DebugUtils reports a debug build.
     */
    private final String tag = "GameBoxService";


    /**
     * Maps package name to PackageInfo for the current scan; the server-result step reads it to
     * get each app's label.
     */
    private Map<String, PackageInfo> installedPackages = new HashMap<>();

    /**
     * Anonymous ServerConfig subclass; both requests use the first entry of getServerUrls() as the
     * Retrofit base URL.
     */
    private ServerConfig serverConfig = new ServerConfig() {
    };

    /**
     * Queues an upload; the names travel in the "pkg" extra, which uploadPackages reads back.
     */
    public static void addPackagesToServer(Context context, ArrayList<String> pkgs) {
        Intent intent = new Intent(context, GameBoxService.class);
        intent.putStringArrayListExtra("pkg", pkgs);
        intent.setAction("ACTION_ADD_PKG_TO_SERVER");
        context.startService(intent);
    }

    /**
     * Queues a scan; GameBoostFragment calls this each time its view is created.
     */
    public static void startScan(Context context) {
        Intent service = new Intent(context, GameBoxService.class);
        service.setAction("ACTION_SCAN_GAME");
        context.startService(service);
    }


    /**
     * The name given to the IntentService worker thread.
     */
    public GameBoxService() {
        super("GameBoxService");
    }



    /**
     * Runs on the IntentService worker thread, one intent at a time. Exceptions from either task
     * are caught and dropped, so the worker moves on to the next intent. Actions other than the
     * two handled here are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_SCAN_GAME":
                // Holding the class lock keeps a scan from running alongside any other code that
                // locks GameBoxService.class.
                synchronized (GameBoxService.class) {
                    try {
                        scanInstalledGames();
                    } catch (Throwable e) {
                    }
                }
                break;
            case "ACTION_ADD_PKG_TO_SERVER":
                try {
                    uploadPackages(intent);
                } catch (Throwable e) {
                }
                break;
        }

    }


    /**
     * Sends the names from the "pkg" extra as one comma-joined plain-text body. The call blocks on
     * the worker thread, and the parsed result is not used further.
     */
    private void uploadPackages(Intent intent) {
        List<String> pkgs = intent.getStringArrayListExtra("pkg");
        Retrofit retrofit = RetrofitClient.getInstance(BaseApplication.getInstance(), serverConfig.getServerUrls()[0]).getRetrofit();
        AddPackageServer addPackageServer = retrofit.create(AddPackageServer.class);
        // Each name is followed by a comma, so ["a.b", "c.d"] becomes "a.b,c.d," and an empty list
        // becomes an empty body.
        StringBuffer buffer = new StringBuffer();
        for (String pkg : pkgs) {
            buffer.append(pkg);
            buffer.append(",");
        }
        Call<AddPackageServer.AddPackageResult> call = addPackageServer.add(RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), buffer.toString()));

        try {
            // A synchronous execute is acceptable here because onHandleIntent already runs off the
            // main thread.
            Response<AddPackageServer.AddPackageResult> response = call.execute();
            if (response != null && response.body() != null) {
                AddPackageServer.AddPackageResult result = response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans installed packages, records local game matches, then asks the server about packages
     * the database does not know.
     */
    private void scanInstalledGames() {
        List<PackageInfo> packages = null;
        try {
            // Flags 0 requests basic package info only, which is enough for the name and
            // applicationInfo.
            packages = getPackageManager().getInstalledPackages(0);
        } catch (Throwable e) {
            packages = null;
        }
        // A failed query returns before installedPackages is cleared, so the previous scan's map
        // stays in place.
        if (packages == null) {
            return;
        }
        boolean dataChange = false;
        // Cleared on each scan so that uninstalled apps do not remain available for label lookups.
        installedPackages.clear();
        List<String> unknownPackages = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // The FLAG_SYSTEM bit marks system apps; they are neither saved nor sent to the
            // server.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                //不计androids系统应用
                continue;
            }

            // Every non-system package is recorded before the game check, so verdicts for unknown
            // packages can find their label later.
            installedPackages.put(packageInfo.packageName, packageInfo);

            boolean isGame = GameFilter.getInstance(getApplicationContext()).isGame(packageInfo.packageName);
            if (isGame) {
                if (DebugUtils.isDebug()) {
                    Log.e(tag, "isGame: " + packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
                }
                // State 1 marks a game found by the local filter.
                MyGame game = new MyGame(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(getPackageManager()).toString(), 1);
                MyGameDao.getInstance(getApplicationContext()).save(game, false);
                dataChange = true;
            } else {
                // Only packages the database does not hold go to the server, so packages already
                // saved in any state are not sent again.
                if (!MyGameDao.getInstance(BaseApplication.getInstance()).exists(packageInfo.packageName)) {//数据库里面是否存在
                    unknownPackages.add(packageInfo.packageName);
                }
            }
        }
        //使用VerifyGamePackageServer服务器发现未收录应用
        Retrofit retrofit = RetrofitClient.getInstance(BaseApplication.getInstance(), serverConfig.getServerUrls()[0]).getRetrofit();
        VerifyGamePackageServer verifyGamePackageServer = retrofit.create(VerifyGamePackageServer.class);
        // The request is sent even when unknownPackages is empty.
        Call<VerifyGamePackageServer.VerifyResult> call = verifyGamePackageServer.verify(unknownPackages);


        try {
            // Blocks on the worker thread; a network or parse failure is caught below.
            Response<VerifyGamePackageServer.VerifyResult> response = call.execute();
            if (response.isSuccessful()) {
                if (response != null && response.body() != null && response.body().getData() != null) {
                    // The reply maps each package name to a verdict string.
                    Map<String, String> data = response.body().getData();
                    if (DebugUtils.isDebug()) {
                        Log.e(tag, "服务器匹配结果 : " + new Gson().toJson(data));
                    }

                    // Only "1" and "-1" results are saved, with 2 and -2 as the game's state
                    // value. Only a "1" result counts as a change. Any other value is skipped.
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        if ("1".equals(entry.getValue())) {
                            // The label comes from installedPackages, which holds only packages
                            // recorded by this scan.
                            MyGame game = new MyGame(entry.getKey(),
                                    installedPackages.get(entry.getKey()).applicationInfo.loadLabel(getPackageManager()).toString(),
                                    2);
                            MyGameDao.getInstance(getApplicationContext()).save(game, false);
                            dataChange = true;
                        } else if ("-1".equals(entry.getValue())) {
                            MyGame game = new MyGame(entry.getKey(),
                                    installedPackages.get(entry.getKey()).applicationInfo.loadLabel(getPackageManager()).toString(),
                                    -2);
                            MyGameDao.getInstance(getApplicationContext()).save(game, false);
                        }
                    }
                }
            } else {
                if (DebugUtils.isDebug()) {
                    // On a non-success response only the code is logged; saves from the local
                    // filter still stand, and dataChange may already be true.
                    Log.e(tag, "服务器匹配失败 code : " + response.code());
                }
            }

        } catch (Exception e) {
            // The same applies to a failed request: earlier local saves remain and can still
            // trigger the event.
            e.printStackTrace();
            if (DebugUtils.isDebug()) {
                Log.e(tag, "服务器匹配失败: " + e.getMessage());
            }
        }

        if (dataChange) {
            // Listeners hear about the scan only when a local match or a "1" verdict was saved.
            EventBus.getDefault().post(new ScanFinishedEvent());
        }
    }

    /**
     * An empty event type that GameBoxService posts on EventBus when a scan saved changes.
     */
    public class ScanFinishedEvent {
    }

}
