/*
 * A started service that keeps the system keyguard disabled while it runs and shows
 * LockScreenActivity each time the screen turns off. onCreate disables the keyguard, registers one
 * receiver for screen-off and "themelauncher" broadcasts and another for package install and
 * removal, and sets a default wallpaper. Install events are matched against a local topic table,
 * and a matching topic's number is logged on a background thread with type 2 for added and 3 for
 * removed. onDestroy unregisters both receivers and re-enables the keyguard.
 */
package com.hd.kangaroo.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.nao.DatabaseHelper;
import com.hd.kangaroo.thememarket.nao.NDNewTopicNao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.obsavio.themeresource.LockScreenActivity;
import com.obsavio.themeresource.R;
import com.naduolai.android.base.BaseNao;
import com.naduolai.android.util.NetworkUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class LockScreenService extends Service {
	
	private static String TAG = "LockScreenService";
	private static String ACTION_OFF = "android.intent.action.SCREEN_OFF";
	private KeyguardManager.KeyguardLock kl ;
    private KeyguardManager km;
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_OFF)) {
            	Intent intent2 = new Intent(LockScreenService.this, LockScreenActivity.class);
                // A service context needs NEW_TASK to start an activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
            else if(action.equals("themelauncher")){
            	String msg = intent.getStringExtra("msg");
				// A null message or this app's own authority is ignored, so only another sender's
				// differing authority stops the service.
				if(msg != null && !msg.equals(getResources().getString(R.string.provier_authority))){
					stopSelf();
				}
            }

        }
    };
    private BroadcastReceiver installReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stays -1 for any other action, so the logType > 0 test below skips logging.
			int type = -1;
			String packageName = intent.getDataString();
			// Takes the text after the first colon: "package:com.foo.bar" becomes "com.foo.bar".
			packageName = packageName.substring(packageName.indexOf(":") + 1,
					packageName.length());
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
					type = 2;
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
					type = 3;
			}
			try {
				final NDNewTopicNao ndNewTopicNao = BaseNao.getInstance(
						NDNewTopicNao.class, LockScreenService.this);
				Dao<NDNewTopic, Integer> NDNewslistDaoOpe = DatabaseHelper
						.getHelper(LockScreenService.this).getNewslistDataDao();
				QueryBuilder<NDNewTopic, Integer> queryBuilder = NDNewslistDaoOpe
						.queryBuilder();
				// Fetches only the topicSno column for the matching package, so each row is a
				// string array whose first cell is that number.
				queryBuilder.selectColumns("topicSno");
				Where<NDNewTopic, Integer> where = queryBuilder.where();
				where.eq("packageName", packageName);
				GenericRawResults<String[]> rawResults = NDNewslistDaoOpe
						.queryRaw(queryBuilder.prepareStatementString());
				List<String[]> results = rawResults.getResults();
				// With no rows nothing is logged; with several rows only the first is used.
				if (results.size() > 0) {
					final int topicSno = Integer.parseInt(results.get(0)[0]);
					final int logType = type;
					if (logType > 0
							&& (NetworkUtil
									.isNetworkAvailable(LockScreenService.this))) {
						// onReceive runs on the main thread, so the network send runs on its own
						// thread; failures there are only printed.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									ndNewTopicNao.sendNdNewTopicLog(
											LockScreenService.this, topicSno,
											logType);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	    km = (KeyguardManager) getApplicationContext().getSystemService(  
                Context.KEYGUARD_SERVICE);  
	    // The KeyguardLock is tagged with TAG and stays disabled until reenableKeyguard in
	    // onDestroy.
	    kl = km.newKeyguardLock(TAG);
	    kl.disableKeyguard();        
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_OFF);
        mFilter.addAction("themelauncher");
        registerReceiver(mScreenOffReceiver, mFilter); 
        IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a "package:" data URI, so the filter needs this scheme to match
		// them.
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);
        try {
			// Runs on every service creation, so the default wallpaper is set each time.
			getApplication().setWallpaper(
						BitmapFactory.decodeResource(getResources(),
								com.hd.kangaroo.ios7.R.drawable.default_wallpaper));
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "壁纸文件错误");
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Runs on each start, including every launcher resume, so the keyguard is disabled again
	    // each time.
	    kl.disableKeyguard();  
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mScreenOffReceiver);
		unregisterReceiver(installReceiver);
		kl.reenableKeyguard();
	}
}
