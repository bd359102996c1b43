/*
 * Declares the application-wide object graph that Dagger builds from DaggerModule and
 * AndroidModule, and through which the library reaches its shared services. Getter methods hand
 * out objects the graph can supply, such as the context, executors, session, network API, models
 * and dialogs. The inject overloads instead fill the injected members of objects created outside
 * the graph, like activities, fragments, views, conditions, requests and runnables.
 * DaggerInjector.start builds the component through Initializer and keeps it for later lookups, so
 * neither kind of method is reachable before that call.
 */
package com.norvavo.android.inject;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.conditions.BuildCondition;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher;
import com.norvavo.android.conditions.location.CellLocationCondition;
import com.norvavo.android.conditions.location.GpsLocationCondition;
import com.norvavo.android.conditions.location.LocationConditionWatcher;
import com.norvavo.android.conditions.network.NetworkingCondition;
import com.norvavo.android.conditions.network.WifiNetworkingCondition;
import com.norvavo.android.conditions.nfc.NfcAdapterInterface;
import com.norvavo.android.conditions.system.SystemCondition;
import com.norvavo.android.conditions.telephony.TelephonyCondition;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.LoginDialog;
import com.norvavo.android.dialog.LoginDialogWrapper;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.dialog.report.ReportView;
import com.norvavo.android.dialog.report.SettingsView;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.hardware.AttachmentTypeProvider;
import com.norvavo.android.hardware.HardwareProxy;
import com.norvavo.android.log.LoggerInterface;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.logic.IdentifyFinishedListener;
import com.norvavo.android.logic.QaIdentifyHandler;
import com.norvavo.android.logic.SilentLoginFinishedListener;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.notification.BaseNotification;
import com.norvavo.android.notification.NotificationPlugin;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.notification.ReportNotification;
import com.norvavo.android.notification.VideoNotification;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.login.CurrentLoginRequest;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.model.SplashMessage;
import com.norvavo.android.protocol.packet.PacketUploader;
import com.norvavo.android.report.GalleryImporter;
import com.norvavo.android.report.ReportImpl;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.report.camera.CameraImportManager;
import com.norvavo.android.report.video.MediaProjectionManagerWrapper;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.screenshot.ScreenshotHelper;
import com.norvavo.android.session.QaLoginHandler;
import com.norvavo.android.session.Session;
import com.norvavo.android.shake.DeviceShakenListener;
import com.norvavo.android.shake.ShakePlugin;
import com.norvavo.android.ui.AbstractAttachmentsFragment;
import com.norvavo.android.ui.FeedbackActivity;
import com.norvavo.android.ui.FeedbackDescriptionFragment;
import com.norvavo.android.ui.FeedbackRatingFragment;
import com.norvavo.android.ui.ProblemActionPerformedFragment;
import com.norvavo.android.ui.ProblemActivity;
import com.norvavo.android.ui.ProblemActualResultFragment;
import com.norvavo.android.ui.ProblemExpectedResultFragment;
import com.norvavo.android.ui.ProblemSeverityFragment;
import com.norvavo.android.ui.ProblemTitleFragment;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.UserListAdapterRow;
import com.norvavo.android.ui.steps.StepTextWatcher;
import com.norvavo.android.ui.steps.StepView;
import com.norvavo.android.ui.steps.StepsLayout;
import com.norvavo.android.ui.util.BitmapLoaderRunnable;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.ui.util.NetworkBitmapLoaderRunnable;
import com.norvavo.android.ui.util.ScaledBitmapLoaderRunnable;
import com.norvavo.android.ui.util.SmallBitmapCache;
import com.norvavo.android.ui.util.VideoThumbnailLoaderRunnable;
import com.norvavo.android.util.AnimationLoader;
import com.norvavo.android.util.ImageOperationManager;
import com.norvavo.android.util.PreferencesStore;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.bitmap.BitmapUtils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.dagger.Component;
import ext.javax.inject.Singleton;

import java.io.File;

@Singleton
@Component(modules = {DaggerModule.class, AndroidModule.class})
public interface DaggerAppComponent {

    // Nested in the interface, this class is implicitly public and static, so callers can build
    // the component without touching the builder API themselves.
    final class Initializer {

        /**
         * Each call builds a new, independent graph, so singleton-scoped objects are not shared
         * between two components returned from here.
         */
        public static DaggerAppComponent init(final DaggerModule daggerModule, AndroidModule androidModule) {
            return Dagger_DaggerAppComponent.builder()
                    .androidModule(androidModule)
                    .daggerModule(daggerModule)
                    .build();
        }
    }

    // Getters return whatever the modules bind for the return type: an unscoped binding may give a
    // fresh object on each call, and a @Singleton one gives the same object every time.
    Context getContext();

    Handler getHandler();

    SmallBitmapCache getSmallBitmapCache();

    WifiNetworkingCondition getWifiNetworkCondition();

    // No qualifier is declared, so this is the graph's single unqualified File binding, and any
    // other injected File receives that same binding.
    File getTempFile();

    VersionProvider getVersionProvider();

    ApiInterface getApiInterface();

    ApiResponseCache getApiResponseCache();

    AbstractClient getAbstractClient();

    LoggerInterface getLoggerInterface();

    // Each executor is requested by its own type rather than by a qualifier, so a class picks its
    // executor simply by the type it injects.
    ImageExecutor getImageExecutor();

    DatabaseExecutor getDatabaseExecutor();

    NetworkExecutor getNetworkExecutor();

    SdkExecutor getSdkExecutor();

    UiExecutor getUiExecutor();

    Session getSession();

    PreferencesStore getPreferencesStore();

    ConditionWatcher getConditionWatcher();

    PackageManager getPackageManager();

    Resources getResources();

    LayoutInflater getLayoutInflater();

    AuthStorage getAuthStorage();

    // Model objects such as the bootstrap permission and configuration and the bug, feedback and
    // attachment models are ordinary bindings too; whether two callers share an instance depends
    // on how their @Provides methods are scoped.
    Permission getBootstrapPermission();

    BootstrapConfiguration getBootstrapConfiguration();

    BugModel getBug();

    FeedbackModel getFeedback();

    AbstractAttachmentModel getAttachmentModel();

    PacketUploader getPacketUploader();

    // Members-injection overloads: Java picks one by the argument's declared type, and Dagger
    // fills only the @Inject members of that type and its supertypes, so a subclass passed through
    // a supertype's overload keeps its own injected fields at their default values.
    void inject(AuthStorage authStorage);

    // Types with both a getter and an inject overload can come from the graph or be created
    // elsewhere and filled in later; injecting an object does not register it in the graph, so it
    // does not make a later getter call return that object.
    NavigationCenter getNavigationCenter();

    AppInfo getAppInfo();

    void inject(NavigationCenter navigationCenter);

    Notifier getNotifier();

    DbInterface getDbInterface();

    CameraImportManager getCameraImportManager();

    WindowManagerWrapper getWindowManagerWrapper();

    RecordingSession getRecordingSession();

    LaunchCount getLaunchCount();

    void inject(RecordingSession recordingSession);

    MediaProjectionManagerWrapper getMediaProjectionManagerWrapper();

    ManifestProvider getManifestProvider();

    NfcAdapterInterface getNfcAdapterInterface();

    LocalAsyncImageLoader getLocalAsyncImageLoader();

    void inject(LocalAsyncImageLoader localAsyncImageLoader);

    AnimationLoader getAnimationLoader();

    SdkProperties getProperties();

    void inject(PacketUploader packetUploader);

    LoginDialogWrapper getLoginDialogWrapper();

    void inject(ReportView reportView);

    BitmapUtils getBitmapUtils();

    QuickLoginDialog getQuickLoginDialog();

    // Java resolves between this overload and the QuickLoginDialog one by the variable's declared
    // type, so a reference typed as LoginDialog lands here whatever its runtime class.
    void inject(LoginDialog loginDialog);

    void inject(QuickLoginDialog quickLoginDialog);

    ImageOperationManager getImageOperationManager();

    void inject(StepTextWatcher stepTextWatcher);

    void inject(StepView stepView);

    // The return type alone selects the binding: this is the graph's WindowManager, separate from
    // the WindowManagerWrapper getter.
    WindowManager getManager();

    HardwareProxy getHardwareProxy();

    void inject(DeviceShakenListener deviceShakenListener);

    DisableAppDialog getDisableAppDialog();

    ReportDialog getReportDialog();

    void inject(ApplauseDialog applauseDialog);

    TestCycleDialog getTestCycleDialog();

    void inject(TestCycleDialog testCycleDialog);

    void inject(ReportDialog reportDialog);

    ConnectivityManager getConnectivityManager();

    AudioManager getAudioManager();

    void inject(TutorialDialog tutorialDialog);

    PasswordLoginDialog getPasswordLoginDialog();

    ContextualFeedbackReceiver getContextualFeedbackReceiver();

    void inject(ContextualFeedbackReceiver contextualFeedbackReceiver);

    // Request and model objects such as this one, IdentifyRequest and SplashMessage are built by
    // ordinary code, so their injected fields stay at default values until they are passed to
    // their overload.
    void inject(CurrentLoginRequest req);

    void inject(NetworkingCondition networkingCondition);

    void inject(ReportImpl reportImpl);

    TutorialDialog getTutorialDialog();

    // Each condition class has its own overload; a new condition type needs a matching method here
    // before its own injected fields can be filled.
    void inject(BuildCondition buildCondition);

    void inject(LocationConditionWatcher locationConditionWatcher);

    void inject(CellLocationCondition cellLocationCondition);

    void inject(GpsLocationCondition gpsLocationCondition);

    void inject(SystemCondition systemCondition);

    void inject(TelephonyCondition telephonyCondition);

    ReportInterface getReportInterface();

    void inject(BluetoothConditionWatcher bluetoothConditionWatcher);

    AttachmentTypeProvider getAttachmentTypeProvider();

    void inject(AttachmentTypeProvider attachmentTypeProvider);

    void inject(IdentifyRequest request);

    void inject(AbstractClient abstractClient);

    void inject(SilentLoginFinishedListener silentLoginFinishedListener);

    // A reference typed as BaseNotification resolves to the overload at the end instead and
    // receives only that type's members, even if the object is a ReportNotification.
    void inject(ReportNotification baseNotification);

    void inject(NotificationPlugin notificationPlugin);

    // Concrete fragments injected through this overload receive only the members declared on the
    // abstract class and its supertypes.
    void inject(AbstractAttachmentsFragment abstractAttachmentsFragment);

    void inject(SplashMessage splashMessage);

    void inject(StepsLayout stepsLayout);

    void inject(UserListAdapterRow userListAdapterRow);

    void inject(SettingsView settingsView);

    ScreenshotHelper getScreenshotHelper();

    void inject(ProblemExpectedResultFragment problemExpectedResultFragment);

    void inject(ScreenshotEditorActivity screenshotEditorActivity);

    // Activities are instantiated by Android rather than by the graph, so they can only receive
    // their dependencies through overloads like these.
    void inject(ReportActivity reportActivity);

    void inject(QaIdentifyHandler qaIdentifyHandler);

    void inject(IdentifyFinishedListener identifyFinishedListener);

    QaIdentifyHandler getQaIdentifyHandler();

    void inject(ProblemTitleFragment problemTitleFragment);

    void inject(ProblemActionPerformedFragment problemActionPerformedFragment);

    void inject(ProblemActualResultFragment problemActualResultFragment);

    void inject(ProblemSeverityFragment problemSeverityFragment);

    void inject(FeedbackActivity feedbackActivity);

    void inject(FeedbackRatingFragment feedbackRatingFragment);

    void inject(FeedbackDescriptionFragment feedbackActualResultFragment);

    void inject(ProblemActivity problemActivity);

    void inject(QaLoginHandler qaLoginHandler);

    // Loader runnables are made by ordinary code, so their injected fields must be filled through
    // these overloads before they do their work.
    void inject(ScaledBitmapLoaderRunnable scaledBitmapLoaderRunnable);

    void inject(BitmapLoaderRunnable bitmapLoaderRunnable);

    void inject(NetworkBitmapLoaderRunnable bitmapRunnable);

    void inject(VideoNotification videoNotification);

    void inject(Session session);

    void inject(Notifier notifier);

    void inject(ShakePlugin shakePlugin);

    void inject(ReportDialogWrapper reportDialogWrapper);

    void inject(VideoThumbnailLoaderRunnable videoThumbnailLoaderRunnable);

    void inject(GalleryImporter galleryImporter);

    void inject(BaseNotification baseNotification);

    // PluginModule receives a Configuration through its constructor rather than from this getter,
    // so the two graphs share one configuration only if the caller passes this same object.
    Configuration getConfiguration();

}
