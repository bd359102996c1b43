/*
 * Declares the bindings for the injection graph: each @Provides method builds, selects or looks up
 * one service, and the per-binding Factory classes call these methods with arguments resolved from
 * other bindings. The constructor fixes the two inputs the rest depends on, the application
 * context and the Configuration. Some methods use that stored context, while others take a Context
 * parameter from the graph. Methods marked @Singleton are meant to be built once per graph, and
 * unmarked ones build on every request. A few methods pick an implementation at run time from the
 * configuration mode, the beta flag, a granted permission or the state of a model.
 */
package com.norvavo.android.inject;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcManager;
import android.os.Handler;
import android.view.WindowManager;

import com.norvavo.android.Applause;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.network.WifiNetworkingCondition;
import com.norvavo.android.conditions.nfc.NfcAdapterInterface;
import com.norvavo.android.conditions.nfc.NfcAdapterWrapper;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.Dao;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.dialog.BetaPasswordLoginDialog;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.LoginDialogWrapper;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.executors.UiExecutorImpl;
import com.norvavo.android.hardware.AttachmentTypeProvider;
import com.norvavo.android.hardware.HardwareProxy;
import com.norvavo.android.log.Logger;
import com.norvavo.android.log.LoggerInterface;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.logic.IdentifyFinishedListener;
import com.norvavo.android.logic.MarketClient;
import com.norvavo.android.logic.QaClient;
import com.norvavo.android.logic.QaIdentifyHandler;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.notification.UploadNotification;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.CoreApiAdapter;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.model.Version;
import com.norvavo.android.protocol.packet.PacketUploader;
import com.norvavo.android.report.ReportImpl;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.report.camera.CameraImportManager;
import com.norvavo.android.report.video.MediaProjectionManagerWrapper;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.screenshot.ScreenshotHelper;
import com.norvavo.android.session.QaLoginHandler;
import com.norvavo.android.session.Session;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.ui.util.SmallBitmapCache;
import com.norvavo.android.util.AnimationLoader;
import com.norvavo.android.util.ImageOperationManager;
import com.norvavo.android.util.PreferencesStore;
import com.norvavo.android.util.Utils;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.bitmap.BitmapUtils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.dagger.Provides;
import ext.javax.inject.Singleton;

import java.io.File;
import java.util.Random;

@ext.dagger.Module
public class DaggerModule {
    /**
     * Seeded from the clock at construction and used only by provideTempFile, so that temporary
     * file names differ between calls.
     */
    Random random = new Random(System.currentTimeMillis());
    /**
     * Always the application context taken from the constructor argument, so the methods that use
     * this field never hold the Context object that was passed in.
     */
    private final Context context;
    /**
     * Not final, but assigned only in the constructor in this class; provideConfiguration returns
     * it unchanged.
     */
    private Configuration configuration;

    public DaggerModule(Context context, Configuration cfg) {
        // Calls getApplicationContext so the module keeps the application context rather than the
        // object passed in; a null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.configuration = cfg;
    }

    @Provides public Configuration provideConfiguration() {
        // Returns the constructor's object each time; a null Configuration makes the Configuration
        // binding throw on every request.
        return configuration;
    }

    @Provides public WindowManagerWrapper provideWindowManagerWrapper(WindowManager windowManager) {
        return new WindowManagerWrapper(windowManager);
    }

    @Provides public AuthStorage provideAuth() {
        return new AuthStorage();
    }

    @Provides @Singleton public DbInterface provideDbInterface() {
        // One Dao over the database named sdk.db, opened on the stored application context; the
        // @Singleton mark keeps one per graph.
        return new Dao(context, "sdk.db");
    }

    /**
     * Uses the injected Context parameter, which shadows the field, not the stored application
     * context.
     */
    @Provides public SdkProperties provideSdkProperties(Context context) {
        return new SdkProperties(context);
    }

    @Provides public ManifestProvider provideManifest() {
        // Built on the stored field, not on a Context binding.
        return new ManifestProvider(context);
    }

    @Provides public VersionProvider provideVersion() {
        return new VersionProvider();
    }

    @Provides WifiNetworkingCondition provideWifiNetworkCondition(
            WifiManager wifiManager,
            ConnectivityManager connectivityManager) {
        return new WifiNetworkingCondition(wifiManager, connectivityManager);
    }

    @Provides @Singleton public AbstractClient provideClient(Configuration cfg) {
        // Example: a Configuration in QA mode yields a QaClient, and any other mode yields a
        // MarketClient. Because the method is @Singleton, the graph makes this choice once.
        return cfg.mode == Applause.Mode.QA ? new QaClient() : new MarketClient();
    }

    @Provides public Session provideSession(AbstractClient client) {
        // Returns the client's current session rather than creating one; the Session binding
        // rejects null, so requesting a Session while the client has none fails.
        return client.getActiveSession();
    }

    @Provides public Permission provideBootstrapPermission(ApiResponseCache cache) {
        // Reads the permission field of the cached bootstrap; if getBootstrap returns null, the
        // field access throws NullPointerException.
        return cache.getBootstrap().permission;
    }

    @Provides public AppInfo provideAppInfo(Context context, Configuration cfg) {
        // The name and version come from the Context passed in and the API key from the
        // Configuration; all three go into a new AppInfo.
        Version ver = Utils.getApplicationVersion(context);
        String appName = Utils.getApplicationName(context);
        return new AppInfo(appName, ver, cfg.apiKey);
    }

    @Provides @Singleton public SmallBitmapCache provideBitmapCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass reports megabytes, so this converts to bytes; the product fits in an int
        // while the memory class is below 2048.
        int memorySize = am.getMemoryClass() * 1024 * 1024;
        // One twenty-fourth of that: a 48 MB memory class gives 50,331,648 bytes and a cache size
        // argument of 2,097,152.
        return new SmallBitmapCache(memorySize / 24);
    }

    @Provides public TutorialDialog provideTutorialDialog(Context context) {
        return new TutorialDialog(context);
    }

    @Provides public TestCycleDialog provideTestCycleDialog(Context context) {
        return new TestCycleDialog(context);
    }

    @Provides public QuickLoginDialog provideQuickLoginDialog(Context context) {
        return new QuickLoginDialog(context);
    }

    @Provides public PasswordLoginDialog providePasswordLoginDialog(Configuration configuration, Context context) {
        // Example: betaEnabled true gives a BetaPasswordLoginDialog and false gives a plain
        // PasswordLoginDialog; both receive the injected Context.
        return configuration.betaEnabled ? new BetaPasswordLoginDialog(context) : new PasswordLoginDialog(context);
    }

    @Provides public ApiInterface provideApiInterface(Context context) {
        // Asks the package manager whether this app's package holds the INTERNET permission.
        int permission = context.getPackageManager()
                .checkPermission(Manifest.permission.INTERNET, context.getPackageName());
        // If the permission is granted, this returns a new CoreApiAdapter; otherwise it returns
        // the ApiInterface.NO_INTERNET_INTERFACE constant, so callers always receive an
        // ApiInterface.
        return permission == PackageManager.PERMISSION_GRANTED ?
                new CoreApiAdapter() : ApiInterface.NO_INTERNET_INTERFACE;
    }

    @Provides public UploadNotification provideUploadNotification() {
        return new UploadNotification();
    }

    @Provides @Singleton
    public Notifier provideNotifier() {
        return new Notifier();
    }

    @Provides public LoginDialogWrapper provideLoginDialogWrapper() {
        return new LoginDialogWrapper();
    }

    @Provides public DisableAppDialog provideDisableAppDialog() {
        // Uses the stored application context, not an injected one.
        return new DisableAppDialog(context);
    }

    @Provides public QaLoginHandler provideQaLoginHandler(AbstractClient client) {
        return new QaLoginHandler(client);
    }

    @Provides public IdentifyFinishedListener provideIdentifyFinishedListener() {
        return new IdentifyFinishedListener();
    }

    @Provides public LoggerInterface provdeLoggerInterface() {
        // Returns a new Logger behind the LoggerInterface type on each call.
        return new Logger();
    }

    @Provides public ReportInterface provideReportInterface() {
        return new ReportImpl();
    }

    @Provides public ReportDialogWrapper provideReportDialogWrapper() {
        return new ReportDialogWrapper();
    }

    @Provides
    @Singleton
    public BugModel provideBug() {
        return new BugModel();
    }

    @Provides @Singleton public FeedbackModel provideFeedback() {
        return new FeedbackModel();
    }

    @Provides public AbstractAttachmentModel provideAttachmentModel(BugModel bug, FeedbackModel feedback) {
        // The feedback model wins only when it has content and isBelowLimit is true; an empty
        // feedback model, or one for which isBelowLimit is false, falls back to the bug model.
        if (!feedback.isEmpty() && feedback.isBelowLimit()) {
            return feedback;
        } else {
            return bug;
        }
    }

    @Provides @Singleton public NavigationCenter provideNavigationCenter() {
        return new NavigationCenter();
    }

    @Provides @Singleton
    public RecordingSession provideRecordingSession(final Context context,
                                             Handler uiHandler) {
        // Because the method is @Singleton, one session per graph holds this Context and Handler.
        return new RecordingSession(context, uiHandler);
    }

    @Provides @Singleton
    public MediaProjectionManagerWrapper provideMediaProjectionManagerWrapper(Context context) {
        return new MediaProjectionManagerWrapper(context);
    }

    @Provides @Singleton
    public PacketUploader providePacketUploader() {
        return new PacketUploader();
    }

    @Provides public NfcAdapterInterface provideNfcAdapterInterface(NfcManager manager) {
        // Wraps the NfcManager in a new NfcAdapterWrapper that callers see only through
        // NfcAdapterInterface.
        return new NfcAdapterWrapper(manager);
    }

    @Provides public File provideTempFile(Context context) {
        // The name is "temp_file " followed by a random int, which can be negative, as in
        // "temp_file -42"; the File is only a path, and nothing is created on disk here.
        return new File(context.getCacheDir(), "temp_file " + random.nextInt());
    }

    @Provides @Singleton public PreferencesStore providePreferencesStore(Context context, AppInfo info, SdkExecutor sdkExecutor) {
        // One store per graph through @Singleton, built from the injected Context, AppInfo and
        // SdkExecutor.
        return new PreferencesStore(context, info, sdkExecutor);
    }

    @Provides public ConditionWatcher provideConditionWatcher(Context context) {
        return new ConditionWatcher(context);
    }

    @Provides public BootstrapConfiguration provideBootstrapConfiguration (ApiResponseCache cache) {
        // Reads the configuration from the cached bootstrap on each request; a null bootstrap
        // throws NullPointerException.
        return cache.getBootstrap().getConfiguration();
    }

    @Provides @Singleton public ContextualFeedbackReceiver provideContextualFeedbackReceiver() {
        return new ContextualFeedbackReceiver();
    }

    @Provides public BitmapUtils provideBitmapUtils(Resources resources) {
        // Built through BitmapUtils.newInstance rather than a constructor, from the injected
        // Resources.
        return BitmapUtils.newInstance(resources);
    }

    @Provides @Singleton public LocalAsyncImageLoader provideLocalAsyncTaskLoader() {
        return LocalAsyncImageLoader.newInstance();
    }

    @Provides public ScreenshotHelper provideScreenshotHelper() {
        // Uses the stored application context.
        return new ScreenshotHelper(context);
    }

    @Provides @Singleton public ApiResponseCache provideApiResponseCache() {
        return new ApiResponseCache();
    }

    @Provides @Singleton public ImageExecutor provideImageExecutor() {
        // This method and the next three executor methods return static DEFAULT constants, so
        // every graph shares those objects whatever their scope.
        return ImageExecutor.DEFAULT;
    }

    @Provides @Singleton public DatabaseExecutor provideDatabaseExecutor() {
        return DatabaseExecutor.DEFAULT;
    }

    @Provides @Singleton public NetworkExecutor provideNetworkExecutor() {
        return NetworkExecutor.DEFAULT;
    }

    @Provides @Singleton public SdkExecutor provideSdkExecutor() {
        return SdkExecutor.DEFAULT;
    }

    @Provides @Singleton public UiExecutor provideUiExecutor(Handler handler) {
        // Unlike the other executors, the UI executor is built around the injected Handler.
        return new UiExecutorImpl(handler);
    }

    @Provides @Singleton public ImageOperationManager provideImageOperationManager() {
        return new ImageOperationManager();
    }

    @Provides public QaIdentifyHandler provideQaIdentifyHandler () {
        return new QaIdentifyHandler();
    }

    @Provides @Singleton public CameraImportManager provideCameraImportManager (ContentResolver contentResolver) {
        // One manager per graph, reading through the injected ContentResolver.
        return new CameraImportManager(contentResolver);
    }

    @Provides public ReportDialog provideReportDialog (Context context) {
        return new ReportDialog(context);
    }

    @Provides @Singleton public LaunchCount provideLaunchCount (PreferencesStore preferencesStore) {
        // One LaunchCount per graph, backed by the injected PreferencesStore.
        return new LaunchCount(preferencesStore);
    }

    @Provides public HardwareProxy provideHardwareProxy(
            PackageManager packageManager, WindowManager windowManager,
            ConnectivityManager connectivityManager, ManifestProvider manifestProvider) {
        // Passes the four injected services straight through; the method is unscoped, so each
        // request gets a new proxy.
        return new HardwareProxy(packageManager, windowManager, connectivityManager, manifestProvider);
    }

    @Provides public AttachmentTypeProvider provideAttachmentTypeProvider() {
        return new AttachmentTypeProvider();
    }

    @Provides public AnimationLoader provideAnimationLoader(Context context) {
        // Uses the injected Context, not the stored field.
        return new AnimationLoader(context);
    }
}
