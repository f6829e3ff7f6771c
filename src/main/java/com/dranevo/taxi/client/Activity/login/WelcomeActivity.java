/*
 * Shows a full-screen splash, runs one of three version-update checks chosen by Value.isMode, then
 * fetches server config and routes to the guide or main screen. Every non-forced update outcome
 * leads to getOnSvconfig, whose SvconfigTask calls startActivity(2) on success or failure. Without
 * network, startActivity(2) runs at once. startActivity stretches the wait so the splash lasts
 * SPLASH_DELAY_MILLIS from initView, then posts a GO_* message to mHandler, which launches the
 * next activity. The first location result can lengthen that delay by 2000 and lay another
 * WelcomeFragment over the content. isStart, set in mHandler, stops that once navigation begins.
 */
package com.dranevo.taxi.client.Activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.comm.returns.Svconfigs;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.Version;
import com.dranevo.api.sdk.model.passanger.SvconfigBuild;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.config.conn.SvconfigNet;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Guide.GuideActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.City;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.UpdateChecker.UpdateCheck;
import com.dranevo.taxi.client.UpdateChecker.baidu.MyCPCheckUpdateCallback;
import com.dranevo.taxi.client.UpdateChecker.qihoo.MyQihooUpdate;
import com.dranevo.taxi.client.UpdateChecker.ui.MyUpdateLoad;
import com.dranevo.taxi.client.Util.ChannelName;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.VersionInfo;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity implements MyApplication.OnLocationResultListener,
        UpdateCheck.OnUpdateListener, MyCPCheckUpdateCallback.OnBaiduUpdateListener,
        MyQihooUpdate.OnQihooUpdateListener, ObserverListener {
    /**
     * Set true by mHandler when navigation fires; once true, location callbacks no longer extend
     * the splash or add fragments.
     */
    private boolean isStart = false;
    /**
     * Mutable per instance: each location callback that arrives before navigation adds 2000 ms
     * here.
     */
    private long SPLASH_DELAY_MILLIS = 3000;
    /**
     * Message codes for mHandler; startActivity maps its what argument (0 guide, 1 login, 2 main)
     * onto these.
     */
    private final int GO_MAIN = 1000;
    private final int GO_GUIDE = 1001;
    private final int GO_LOGIN = 1002;
    private Activity context;
    private MyApplication mApplication;
    private LineDB db_line;
    /**
     * Reference time taken in initView; startActivity measures elapsed splash time from it.
     */
    private long starttime;
    private boolean isFirstIn = false;
    /**
     * Set in initView from the version type (0 for bbx, 2001 for tianshang) and used in SDK.VER
     * and the update check.
     */
    public static int platform;
    MyAlertDailog dialog;
    List<City> cityList = new ArrayList<City>();
    /**
     * One-shot flag shared by both location callbacks, so only the first result of either kind
     * extends the splash.
     */
    private boolean isLocation = true;
    private SvconfigTask mSvconfigTask;
    UpdateCheck mUpdateCheck;
    @InjectView(R.id.iv_splash)
    ImageView iv_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before content is set, which is why both window calls
        // come before setContentView.
        setContentView(R.layout.activity_welcome);

        super.onCreate(savedInstanceState);
        // Binds iv_splash from the layout set above.
        ButterKnife.inject(this);

        StatusBar.setTranslucentStatus(WelcomeActivity.this, true);

        mApplication = MyApplication.getInstance();
        // Starts location so onLocationResult can arrive during the splash; the listener itself is
        // registered in initView.
        mApplication.onStartLocation();
        mApplication.addActivity(this);
        context = this;

        // Overlays WelcomeFragment after 500 ms; commitAllowingStateLoss in onStartFragemnt keeps
        // this from throwing if state was already saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onStartFragemnt(new WelcomeFragment(), 0, 0);
            }
        }, 500);

        initView();
    }

    @Override
    protected void onResume() {
        // Registers with Publisher; mHandler removes the registration on navigation and onDestroy
        // removes it on teardown.
        Publisher.getInstance().addOb(this);
        Value.isActive = true;
        super.onResume();
    }

    protected void initView() {
        // Other version types leave platform at its previous value, 0 for a fresh static int.
        switch (VersionUtils.getVersionType(this)) {
            case bbx:
                platform = 0;
                break;
            case tianshang:
                platform = 2001;
                break;
        }

        mApplication.setOnLocationResultListener(this);

        MobclickAgent.updateOnlineConfig(this);
        dialog = new MyAlertDailog(this);
        db_line = new LineDB();

        starttime = DateFormat.getTime();
        mApplication.isFirstClient = true;
        mApplication.isFirstClient2 = true;
        // For example, platform 2001 gives "2001_" followed by the channel, "_" and the app
        // version.
        SDK.VER = platform + "_" + ChannelName.getAppMetaData(this)
                + "_" + VersionInfo.getVersion(this);
        // With network, Value.isMode picks the checker: 0 uses UpdateCheck
        // (onUpdateSuccess/onUpdateFailed), 1 Baidu, 2 Qihoo; other values start no check.
        if (NetworkDetector.detect(this)) {
            switch (Value.isMode) {
                case 0:
                    mUpdateCheck = UpdateCheck.getInstance(this);
                    mUpdateCheck.setOnUpdateListener(this, platform, ChannelName.getAppMetaData(this));
                    break;
                case 1:
                    MyCPCheckUpdateCallback mMyCPCheckUpdateCallback = new MyCPCheckUpdateCallback(context, null, MyUpdateLoad.UpdateType.TYPE_QIDONG);
                    mMyCPCheckUpdateCallback.setOnBaiduUpdateListener(this);
                    BDAutoUpdateSDK.cpUpdateCheck(this, mMyCPCheckUpdateCallback); // 检查应用新版本
                    break;
                case 2:
                    MyQihooUpdate mMyQihooUpdate = new MyQihooUpdate(context, null, MyUpdateLoad.UpdateType.TYPE_QIDONG);
                    mMyQihooUpdate.setOnQihooUpdateListener(this);
                    mMyQihooUpdate.onStart();
                    break;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            startActivity(2);
        }
    }

    /**
     * 读取 Assets 文件中的图片
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Stays null when the asset can't be opened or read, and null is then returned.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void getOnSvconfig() {
        SvconfigBuild mSvconfigBuild = new SvconfigBuild(context);
        // Requests config version 0; THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks
        // instead of queuing on the default serial executor.
        mSvconfigBuild.version = 0;
        mSvconfigTask = new SvconfigTask(context, mSvconfigBuild);
        mSvconfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startActivity(int what) {
        // The default of true sends a fresh install to the guide, since what is forced to 0.
        isFirstIn = SharedPreUtil.getBooleanValue(this, SharedPreEncryptUtil.isFirstIn, true);
        if (isFirstIn) {
            what = 0;
        }
        // Pads the splash to SPLASH_DELAY_MILLIS: with a delay of 3000 and 1200 elapsed, the
        // message is posted 1800 later; after one location callback (5000) the same run waits
        // 3800.
        long currentTime = DateFormat.getTime();
        long differTime = currentTime - starttime;
        if (differTime < SPLASH_DELAY_MILLIS) {
            switch (what) {
                case 0:
                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, (SPLASH_DELAY_MILLIS) - differTime);
                    break;
                case 1:
                    mHandler.sendEmptyMessageDelayed(GO_LOGIN, (SPLASH_DELAY_MILLIS) - differTime);
                    break;
                case 2:
                    mHandler.sendEmptyMessageDelayed(GO_MAIN, (SPLASH_DELAY_MILLIS) - differTime);
                    break;
            }
        } else {
            switch (what) {
                case 0:
                    mHandler.sendEmptyMessage(GO_GUIDE);
                    break;
                // Once the delay has passed, what 1 sends GO_MAIN rather than GO_LOGIN; both
                // handler cases start MainActivity. Values outside 0 to 2 send nothing.
                case 1:
                    mHandler.sendEmptyMessage(GO_MAIN);
                    break;
                case 2:
                    mHandler.sendEmptyMessage(GO_MAIN);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the location and Publisher listeners, cancels the config request with
        // interruption if it hasn't finished, and drops the update listener.
        mApplication.removeOnLocationResultListener(this);
        Publisher.getInstance().removeOb(this);
        if (mSvconfigTask != null && mSvconfigTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSvconfigTask.cancel(true);
        }
        if (mUpdateCheck != null) {
            mUpdateCheck.removeOnUpdateListener();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the exit transition when the splash closes.
        overridePendingTransition(0, 0);
    }

	/* bbx 检测自己的版本更新 */

    @Override
    public void onUpdateSuccess(final Version version) {
        // A force_update of 1 shows the single-button dialog; any other value offers cancel or
        // update.
        if (version.getforce_update() == 1) {
            onShowForceUpdate(version);
        } else {
            onShowNoForceUpdate(version);
        }
    }

    @Override
    public void onUpdateFailed(int errortype, String msg) {
        getOnSvconfig();
    }

    public void onShowForceUpdate(final Version version) {
        String updatecontent = "";
        try {
            // Server text uses <br> for breaks; a missing description throws here and leaves the
            // content empty.
            updatecontent = version.getDescription().replace("<br>", "\n");
        } catch (Exception e) {
        }
        dialog.setTitle(getResources().getString(R.string.mydailog_update_content));
        dialog.setContent2(updatecontent);
        // One button only, so the forced path gives no way to skip the update.
        dialog.setSingle(getResources().getString(R.string.mydailog_confirm_update));
        dialog.show();
        dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

            @Override
            public void onClickSingle() {
                dialog.dismiss();
                onUpdate(true, version);
            }
        });
    }

    public void onShowNoForceUpdate(final Version version) {
        String updatecontent = "";
        try {
            updatecontent = version.getDescription().replace("<br>", "\n");
        } catch (Exception e) {
        }
        dialog.setTitle(getResources().getString(R.string.mydailog_update_content));
        dialog.setContent2(updatecontent);
        dialog.setLeftButtonText(getResources().getString(R.string.mydailog_cancel_update));
        dialog.setRightButtonText(getResources().getString(R.string.mydailog_confirm_update));
        // The dialog is shared with the forced path; this avoids calling show on one already
        // showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
            @Override
            public void onClickLeft() {
                // Declining goes on with normal startup through the config fetch.
                dialog.dismiss();
                getOnSvconfig();
            }
        });
        dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

            @Override
            public void onClickRight() {
                dialog.dismiss();
                onUpdate(false, version);
            }
        });
    }

    public void onUpdate(boolean isForce, Version version) {
        MyUpdateLoad mMyUpdateLoad = new MyUpdateLoad();
        mMyUpdateLoad.downloadApk(context, isForce, MyUpdateLoad.UpdateType.TYPE_QIDONG,
                version.getURL(), version.getVersion());
        ToastUtil.showToast(this, R.string.downloading);
        // A forced update stops LoginService and fetches no config, so this screen schedules no
        // navigation. A non-forced one downloads while startup continues.
        if (isForce) {
            context.stopService(new Intent(context, LoginService.class));
        } else {
            getOnSvconfig();
        }
    }

    @Override
    public void onBaiduUpdate() {
        getOnSvconfig();
    }

    @Override
    public void onQihooUpdate() {
        getOnSvconfig();
    }

	/* bbx 检测自己的版本更新 */

    //  百度定位监听
    @Override
    public void onLocationResult(BDLocation location) {

        // Before navigation starts, the first result adds 2000 to the delay (3000 becomes 5000)
        // and lays a fresh WelcomeFragment, whose backdrop comes from the location checks.
        if (isLocation) {
            isLocation = false;
            if (!isStart) {
                SPLASH_DELAY_MILLIS = SPLASH_DELAY_MILLIS + 2000;
                onStartFragemnt(new WelcomeFragment(), 0, 0);
            }
        }
    }

    // 反地理编码结果监听
    @Override
    public void onLocationResult(ReverseGeoCodeResult result) {
        // Same one-shot rule as the BDLocation callback; because isLocation is shared, whichever
        // callback arrives first wins.
        if (isLocation) {
            isLocation = false;
            if (!isStart) {
                SPLASH_DELAY_MILLIS = SPLASH_DELAY_MILLIS + 2000;
                onStartFragemnt(new WelcomeFragment(), 0, 0);
            }
        }
    }

    @Override
    public void onLocationFail(boolean isnet) {
    }

    private void onStartFragemnt(Fragment baseFragment, int x, int y) {
        // Keeps any existing arguments and adds X and Y. Each call adds another fragment over
        // android.R.id.content, not a replacement, and pushes it on the back stack under "tag".
        Bundle args = baseFragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("X", x);
        args.putInt("Y", y);
        baseFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().addToBackStack("tag")
                .add(android.R.id.content, baseFragment).commitAllowingStateLoss();
    }

    /**
     * bbx 获取 svconfig 配置信息
     */
    public class SvconfigTask extends BaseAsyncTask {
        private SvconfigBuild mSvconfigBuild;

        public SvconfigTask(Activity context, SvconfigBuild mSvconfigBuild) {
            super(context, false, 0);
            this.mSvconfigBuild = mSvconfigBuild;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Serialises the build (version 0) to JSON and returns the SvconfigNet result.
            String json = new JsonBuild().setModel(mSvconfigBuild).getJsonString();
            return new SvconfigNet(context, json);
        }

        @Override
        public void onSuccess(int startid, Object object) {
            LogUtils.e("xxx", "---获取成功");
            // A non-null result sets the SDK client time from the server timestamp; success and
            // failure both go on to startActivity(2).
            if (object != null) {
                Svconfigs mSvconfigs = (Svconfigs) object;
                SDK.GetSDK().mClient.setTime(mSvconfigs.getTime_stamp());
            }
            WelcomeActivity.this.startActivity(2);
        }

        @Override
        public void onFailed(int errorid, String msg) {
            LogUtils.e("xxx", "---获取失败");
            WelcomeActivity.this.startActivity(2);
        }
    }

    /**
     * Back does nothing, so the user can't leave the splash before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Publisher notifications during the splash are ignored.
     */
    @Override
    public void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
    }

    @Override
    public void onNotify(int command, JSONObject jb, Msgs.Data consumer) {
    }

    @Override
    public void onNotify(int command, Object object) {
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Skips navigation once the activity is finishing.
            if (!isFinishing()) {
                Publisher.getInstance().removeOb(WelcomeActivity.this);
                // Stops later location callbacks from extending the delay or adding fragments.
                isStart = true;
                switch (msg.what) {
                    case GO_MAIN:
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        break;
                    case GO_GUIDE:
                        // The guide is opened with extra_guide set to 1.
                        startActivity(new Intent(WelcomeActivity.this, GuideActivity.class)
                                .putExtra("extra_guide", 1));
                        break;
                    case GO_LOGIN:
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };
}
