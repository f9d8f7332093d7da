/*
 * Sets the platform channel when the app process starts. The package name is looked up in a fixed
 * table, and the platform manager is initialised only when a match is found. The platform is then
 * started, and the event utility, app initializer and game config are set up with the same channel
 * name.
 */
package zenlavia.main;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import engine.config.GameConfig;
import engine.event.EvtUtil;
import engine.init.AppInitializer;
import engine.sdk.core.PlatformHolder;

import platform.Platform;
import platform.PlatformManager;

public class HLApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		/* Pick the platform channel from the package name. */
		String packageName = getApplicationInfo().packageName;
		// An unknown package keeps this empty name and skips initPlatform, yet getPlatform and
		// startApp still run below.
		String platformName = "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("zenlavia.wom.wan17173", "17173");
		map.put("zenlavia.wom2.cmge", "360");
		map.put("zenlavia.wom.game2324", "3G");
		map.put("zenlavia.wom.nd91", "91");
		map.put("zenlavia.wom.anzhi", "AnZhi");
		map.put("zenlavia.wom.baidu", "BaiDu");
		map.put("zenlavia.wom.cmge", "CMGE");
		map.put("zenlavia.wom.downjoy", "DownJoy");
		map.put("zenlavia.wom.duoku", "DuoKu");
		map.put("zenlavia.wom.egame", "EGame");
		map.put("zenlavia.wom.kuwo", "KuWo");
		map.put("zenlavia.wom.lenovo", "Lenovo");
		map.put("zenlavia.wom.mmiap", "MMIAP");
		map.put("zenlavia.wom.mzw", "MuZhiWan");
		map.put("zenlavia.wom.nearme.gamecenter", "OPPO");
		map.put("zenlavia.wom.wyx_wyx", "Sina");
		map.put("zenlavia.wom.sogou", "SoGou");
		map.put("zenlavia.wom.tencent", "Tencent");
		map.put("zenlavia.wom.uc", "UC");
		map.put("com.zenlavia.wom.vivo", "ViVo");
		map.put("zenlavia.wom.wdj", "WanDouJia");
		map.put("zenlavia.wom.mi", "XiaoMi");
		map.put("zenlavia.wom.andgame", "AndGame");
		// Matching is exact on the whole package name; one key carries a "com." prefix and matches
		// only that exact string.
		if(map.containsKey(packageName)) {
			platformName = map.get(packageName);
			PlatformManager.initPlatform(platformName);
		}
		
		/* Register platform name derived from the package name. */
		PlatformHolder.name = platformName;
		// This must come after initPlatform so that the platform chosen for a known package is the
		// one started.
		Platform p = PlatformManager.getPlatform();
		p.startApp();
		
		EvtUtil.getInstance().init(getApplicationContext(), "1", platformName);
		AppInitializer.init(this);
		GameConfig.init( this , "guaishoudao");
	}

}
