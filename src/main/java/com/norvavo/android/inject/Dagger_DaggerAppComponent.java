/*
 * Builds the app's object graph from a DaggerModule and an AndroidModule, which a Builder must
 * receive before build() creates the component. The constructor runs initialize and then
 * initialize1. These wire Provider fields from module factories, plus MembersInjector fields that
 * fill objects built elsewhere. Later steps read fields set by earlier ones, so the order matters.
 * Providers wrapped in ScopedProvider hand out one cached instance per component, while the rest
 * ask their factory again on every get. The get methods return values from those providers, and
 * each inject overload hands its target to the matching injector, several of which first run a
 * shared injector for a base type such as View, Context, Fragment or BroadcastReceiver.
 */
package com.norvavo.android.inject;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvavo.android.Plugin;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.auth.AuthStorage$$MembersInjector;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.conditions.BuildCondition;
import com.norvavo.android.conditions.BuildCondition$$MembersInjector;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher$$MembersInjector;
import com.norvavo.android.conditions.location.CellLocationCondition;
import com.norvavo.android.conditions.location.CellLocationCondition$$MembersInjector;
import com.norvavo.android.conditions.location.GpsLocationCondition;
import com.norvavo.android.conditions.location.GpsLocationCondition$$MembersInjector;
import com.norvavo.android.conditions.location.LocationConditionWatcher;
import com.norvavo.android.conditions.location.LocationConditionWatcher$$MembersInjector;
import com.norvavo.android.conditions.network.NetworkingCondition;
import com.norvavo.android.conditions.network.NetworkingCondition$$MembersInjector;
import com.norvavo.android.conditions.network.WifiNetworkingCondition;
import com.norvavo.android.conditions.nfc.NfcAdapterInterface;
import com.norvavo.android.conditions.system.SystemCondition;
import com.norvavo.android.conditions.system.SystemCondition$$MembersInjector;
import com.norvavo.android.conditions.telephony.TelephonyCondition;
import com.norvavo.android.conditions.telephony.TelephonyCondition$$MembersInjector;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.ApplauseDialog$$MembersInjector;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.LoginDialog;
import com.norvavo.android.dialog.LoginDialog$$MembersInjector;
import com.norvavo.android.dialog.LoginDialogWrapper;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog$$MembersInjector;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.TestCycleDialog$$MembersInjector;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.dialog.report.ReportDialogWrapper$$MembersInjector;
import com.norvavo.android.dialog.report.ReportView;
import com.norvavo.android.dialog.report.ReportView$$MembersInjector;
import com.norvavo.android.dialog.report.SettingsView;
import com.norvavo.android.dialog.report.SettingsView$$MembersInjector;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog$$MembersInjector;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.hardware.AttachmentTypeProvider;
import com.norvavo.android.hardware.AttachmentTypeProvider$$MembersInjector;
import com.norvavo.android.hardware.HardwareProxy;
import com.norvavo.android.log.LoggerInterface;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.logic.ContextualFeedbackReceiver$$MembersInjector;
import com.norvavo.android.logic.IdentifyFinishedListener;
import com.norvavo.android.logic.IdentifyFinishedListener$$MembersInjector;
import com.norvavo.android.logic.QaIdentifyHandler;
import com.norvavo.android.logic.QaIdentifyHandler$$MembersInjector;
import com.norvavo.android.logic.SilentLoginFinishedListener;
import com.norvavo.android.logic.SilentLoginFinishedListener$$MembersInjector;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.navigation.NavigationCenter$$MembersInjector;
import com.norvavo.android.notification.BaseNotification;
import com.norvavo.android.notification.BaseNotification$$MembersInjector;
import com.norvavo.android.notification.NotificationPlugin;
import com.norvavo.android.notification.NotificationPlugin$$MembersInjector;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.notification.Notifier$$MembersInjector;
import com.norvavo.android.notification.ReportNotification;
import com.norvavo.android.notification.ReportNotification$$Factory;
import com.norvavo.android.notification.ReportNotification$$MembersInjector;
import com.norvavo.android.notification.UploadNotification;
import com.norvavo.android.notification.VideoNotification;
import com.norvavo.android.notification.VideoNotification$$Factory;
import com.norvavo.android.notification.VideoNotification$$MembersInjector;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyRequest$$Factory;
import com.norvavo.android.protocol.identify.IdentifyRequest$$MembersInjector;
import com.norvavo.android.protocol.login.CurrentLoginRequest;
import com.norvavo.android.protocol.login.CurrentLoginRequest$$MembersInjector;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.model.SplashMessage;
import com.norvavo.android.protocol.packet.PacketUploader;
import com.norvavo.android.protocol.packet.PacketUploader$$MembersInjector;
import com.norvavo.android.report.GalleryImporter;
import com.norvavo.android.report.GalleryImporter$$MembersInjector;
import com.norvavo.android.report.ReportImpl;
import com.norvavo.android.report.ReportImpl$$MembersInjector;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.report.camera.CameraImportManager;
import com.norvavo.android.report.video.MediaProjectionManagerWrapper;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.screenshot.ScreenshotHelper;
import com.norvavo.android.session.LoginHandler;
import com.norvavo.android.session.QaLoginHandler;
import com.norvavo.android.session.QaLoginHandler$$MembersInjector;
import com.norvavo.android.session.Session;
import com.norvavo.android.session.Session$$MembersInjector;
import com.norvavo.android.shake.DeviceShakenListener;
import com.norvavo.android.shake.DeviceShakenListener$$MembersInjector;
import com.norvavo.android.shake.ShakePlugin;
import com.norvavo.android.shake.ShakePlugin$$MembersInjector;
import com.norvavo.android.ui.AbstractAttachmentsFragment;
import com.norvavo.android.ui.AbstractAttachmentsFragment$$MembersInjector;
import com.norvavo.android.ui.FeedbackActivity;
import com.norvavo.android.ui.FeedbackActivity$$MembersInjector;
import com.norvavo.android.ui.FeedbackDescriptionFragment;
import com.norvavo.android.ui.FeedbackDescriptionFragment$$MembersInjector;
import com.norvavo.android.ui.FeedbackRatingFragment;
import com.norvavo.android.ui.ProblemActionPerformedFragment;
import com.norvavo.android.ui.ProblemActivity;
import com.norvavo.android.ui.ProblemActivity$$MembersInjector;
import com.norvavo.android.ui.ProblemActualResultFragment;
import com.norvavo.android.ui.ProblemActualResultFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemExpectedResultFragment;
import com.norvavo.android.ui.ProblemExpectedResultFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemSeverityFragment;
import com.norvavo.android.ui.ProblemSeverityFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemTitleFragment;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.ReportActivity$$MembersInjector;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity$$MembersInjector;
import com.norvavo.android.ui.UserListAdapterRow;
import com.norvavo.android.ui.UserListAdapterRow$$MembersInjector;
import com.norvavo.android.ui.steps.StepTextWatcher;
import com.norvavo.android.ui.steps.StepView;
import com.norvavo.android.ui.steps.StepsLayout;
import com.norvavo.android.ui.steps.StepsLayout$$MembersInjector;
import com.norvavo.android.ui.util.BitmapLoaderRunnable;
import com.norvavo.android.ui.util.BitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.ui.util.LocalAsyncImageLoader$$MembersInjector;
import com.norvavo.android.ui.util.NetworkBitmapLoaderRunnable;
import com.norvavo.android.ui.util.NetworkBitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.ScaledBitmapLoaderRunnable;
import com.norvavo.android.ui.util.ScaledBitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.SmallBitmapCache;
import com.norvavo.android.ui.util.VideoThumbnailLoaderRunnable;
import com.norvavo.android.ui.util.VideoThumbnailLoaderRunnable$$MembersInjector;
import com.norvavo.android.util.AnimationLoader;
import com.norvavo.android.util.ImageOperationManager;
import com.norvavo.android.util.PreferencesStore;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.bitmap.BitmapUtils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.dagger.MembersInjector;
import ext.dagger.internal.MembersInjectors;
import ext.dagger.internal.ScopedProvider;
import ext.javax.inject.Provider;

import java.io.File;

/**
 * Implements DaggerAppComponent by keeping one Provider or MembersInjector field per binding or
 * injectable type. The shown code assigns these fields only inside the two wiring passes called
 * from the constructor, so every getter and inject call afterwards reads a fully wired graph.
 */
public final class Dagger_DaggerAppComponent implements DaggerAppComponent {
  /**
   * Unscoped, so each get asks the module for an ApiInterface made from the Context. It is
   * declared first but assigned midway through initialize, still above the PacketUploader and
   * QaIdentifyHandler injectors that read it.
   */
  private Provider<ApiInterface> provideApiInterfaceProvider;

  /**
   * Comes from a module factory with no inputs and no ScopedProvider, so getLoggerInterface asks
   * the module again on every call.
   */
  private Provider<LoggerInterface> provdeLoggerInterfaceProvider;

  /**
   * Comes straight from a module factory that is not given qaIdentifyHandlerMembersInjector.
   * Handlers returned here are not filled by this component; inject(QaIdentifyHandler) is the call
   * that applies that injector.
   */
  private Provider<QaIdentifyHandler> provideQaIdentifyHandlerProvider;

  /**
   * Sets six dependencies on a QaIdentifyHandler: the identify-request provider, the API, the
   * Handler, the finished-listener provider, the SDK executor and the shared client.
   */
  private MembersInjector<QaIdentifyHandler> qaIdentifyHandlerMembersInjector;

  /**
   * Unscoped Configuration from the module with no inputs. Many providers and injectors read it,
   * including the client, the password and quick login dialogs, the app info, the conditions,
   * NavigationCenter and the identify and login requests.
   */
  private Provider<Configuration> provideConfigurationProvider;

  /**
   * Wrapped in ScopedProvider, so the AbstractClient built from the module and Configuration is
   * made once. getAbstractClient, the Session and QaLoginHandler providers and the
   * QaIdentifyHandler injector then share that one client.
   */
  private Provider<AbstractClient> provideClientProvider;

  private MembersInjector<AbstractClient> abstractClientMembersInjector;

  /**
   * The Context from the AndroidModule. Every Android system-service provider below takes it as
   * input, as do many module factories, so it is assigned before any of them.
   */
  private Provider<Context> provideContextProvider;

  private Provider<QuickLoginDialog> provideQuickLoginDialogProvider;

  private Provider<PasswordLoginDialog> providePasswordLoginDialogProvider;

  private Provider<DbInterface> provideDbInterfaceProvider;

  /**
   * Scoped, so one FeedbackModel per component is shared by FeedbackActivity,
   * FeedbackDescriptionFragment, ReportDialogWrapper and the attachment-model provider. State one
   * of them writes is seen by the others.
   */
  private Provider<FeedbackModel> provideFeedbackProvider;

  /**
   * Scoped, so one BugModel per component is shared by ProblemActivity, the expected-result,
   * severity and actual-result fragments, StepsLayout, ReportDialogWrapper and the
   * attachment-model provider.
   */
  private Provider<BugModel> provideBugProvider;

  /**
   * Unscoped. Each get asks the module again, handing it the shared BugModel and FeedbackModel
   * providers. GalleryImporter's injector is the only injector here that reads it.
   */
  private Provider<AbstractAttachmentModel> provideAttachmentModelProvider;

  private Provider<ImageOperationManager> provideImageOperationManagerProvider;

  private Provider<NfcManager> provideNfcMangerProvider;

  private Provider<NfcAdapterInterface> provideNfcAdapterInterfaceProvider;

  private Provider<AudioManager> provideAudioManagerProvider;

  private Provider<AuthStorage> provideAuthProvider;

  private Provider<Handler> provideHandlerProvider;

  private Provider<WindowManager> provideWindowManagerProvider;

  private Provider<WindowManagerWrapper> provideWindowManagerWrapperProvider;

  private Provider<LoginDialogWrapper> provideLoginDialogWrapperProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<SdkProperties> provideSdkPropertiesProvider;

  /**
   * Unscoped, so every get asks the module again with the shared client provider. The factory is
   * not given sessionMembersInjector; that injector is applied only through inject(Session).
   */
  private Provider<Session> provideSessionProvider;

  private Provider<DisableAppDialog> provideDisableAppDialogProvider;

  private Provider<Notifier> provideNotifierProvider;

  private Provider<WifiManager> provideWifiManagerProvider;

  private Provider<WifiNetworkingCondition> provideWifiNetworkConditionProvider;

  private Provider<ReportInterface> provideReportInterfaceProvider;

  private Provider<AppInfo> provideAppInfoProvider;

  private Provider<ManifestProvider> provideManifestProvider;

  private Provider<TutorialDialog> provideTutorialDialogProvider;

  private Provider<NavigationCenter> provideNavigationCenterProvider;

  /**
   * Unscoped, so each getTempFile call asks the module again with the Context rather than reusing
   * an earlier File.
   */
  private Provider<File> provideTempFileProvider;

  private Provider<PackageManager> providePackageManagerProvider;

  private Provider<RecordingSession> provideRecordingSessionProvider;

  private Provider<MediaProjectionManagerWrapper> provideMediaProjectionManagerWrapperProvider;

  private Provider<LayoutInflater> provideLayoutInflaterProvider;

  private Provider<SdkExecutor> provideSdkExecutorProvider;

  private Provider<PreferencesStore> providePreferencesStoreProvider;

  private Provider<ConditionWatcher> provideConditionWatcherProvider;

  /**
   * Scoped cache of API responses. It is shared by the bootstrap configuration and permission
   * providers and by the Session, TutorialDialog, SettingsView, ReportView,
   * IdentifyFinishedListener and NavigationCenter injectors.
   */
  private Provider<ApiResponseCache> provideApiResponseCacheProvider;

  /**
   * Unscoped and handed the shared response cache, so each get asks the module again with that
   * cache.
   */
  private Provider<BootstrapConfiguration> provideBootstrapConfigurationProvider;

  private Provider<VersionProvider> provideVersionProvider;

  private Provider<Resources> provideResourcesProvider;

  private Provider<BitmapUtils> provideBitmapUtilsProvider;

  private Provider<LocalAsyncImageLoader> provideLocalAsyncTaskLoaderProvider;

  private Provider<TestCycleDialog> provideTestCycleDialogProvider;

  /**
   * Like the bootstrap configuration, it is unscoped and asks the module again with the shared
   * response cache on each get.
   */
  private Provider<Permission> provideBootstrapPermissionProvider;

  private Provider<ContextualFeedbackReceiver> provideContextualFeedbackReceiverProvider;

  private Provider<ScreenshotHelper> provideScreenshotHelperProvider;

  private Provider<ImageExecutor> provideImageExecutorProvider;

  private Provider<UiExecutor> provideUiExecutorProvider;

  private Provider<NetworkExecutor> provideNetworkExecutorProvider;

  private Provider<DatabaseExecutor> provideDatabaseExecutorProvider;

  private Provider<ContentResolver> provideContentResolverProvider;

  private Provider<CameraImportManager> provideCameraImportManagerProvider;

  private Provider<ReportDialog> provideReportDialogProvider;

  private Provider<LaunchCount> provideLaunchCountProvider;

  private Provider<PacketUploader> providePacketUploaderProvider;

  private Provider<HardwareProxy> provideHardwareProxyProvider;

  private Provider<AttachmentTypeProvider> provideAttachmentTypeProvider;

  /**
   * Scoped, so ReportActivity, LocalAsyncImageLoader and the network, scaled and video-thumbnail
   * loader runnables all share one SmallBitmapCache.
   */
  private Provider<SmallBitmapCache> provideBitmapCacheProvider;

  private Provider<AnimationLoader> provideAnimationLoaderProvider;

  /**
   * Root of the view injector chain. It is a no-op injector that sets nothing. The ViewGroup,
   * FrameLayout, LinearLayout and RelativeLayout injectors delegate down to it, so view types gain
   * only the fields their own injectors set.
   */
  private MembersInjector<View> viewMembersInjector;

  private MembersInjector<ViewGroup> viewGroupMembersInjector;

  private MembersInjector<FrameLayout> frameLayoutMembersInjector;

  private MembersInjector<ApplauseDialog> applauseDialogMembersInjector;

  private MembersInjector<TestCycleDialog> testCycleDialogMembersInjector;

  private Provider<QaLoginHandler> provideQaLoginHandlerProvider;

  private MembersInjector<LoginDialog> loginDialogMembersInjector;

  private MembersInjector<QuickLoginDialog> quickLoginDialogMembersInjector;

  private MembersInjector<TutorialDialog> tutorialDialogMembersInjector;

  private MembersInjector<ReportDialog> reportDialogMembersInjector;

  private MembersInjector<LinearLayout> linearLayoutMembersInjector;

  private MembersInjector<UserListAdapterRow> userListAdapterRowMembersInjector;

  private MembersInjector<BaseNotification> baseNotificationMembersInjector;

  private Provider<ReportDialogWrapper> provideReportDialogWrapperProvider;

  private MembersInjector<ReportNotification> reportNotificationMembersInjector;

  private MembersInjector<ReportDialogWrapper> reportDialogWrapperMembersInjector;

  private MembersInjector<ReportImpl> reportImplMembersInjector;

  private MembersInjector<DeviceShakenListener> deviceShakenListenerMembersInjector;

  /**
   * Builds a ReportNotification and runs reportNotificationMembersInjector on it. It is not
   * wrapped in ScopedProvider, so each get through Notifier's injected provider yields a new
   * notification.
   */
  private Provider<ReportNotification> reportNotificationProvider;

  private MembersInjector<VideoNotification> videoNotificationMembersInjector;

  /**
   * Same pattern as the report notification: each get builds a VideoNotification and fills it
   * through videoNotificationMembersInjector.
   */
  private Provider<VideoNotification> videoNotificationProvider;

  private Provider<UploadNotification> provideUploadNotificationProvider;

  private MembersInjector<Notifier> notifierMembersInjector;

  private MembersInjector<SplashMessage> splashMessageMembersInjector;

  private MembersInjector<LoginHandler> loginHandlerMembersInjector;

  private MembersInjector<QaLoginHandler> qaLoginHandlerMembersInjector;

  private MembersInjector<PacketUploader> packetUploaderMembersInjector;

  private MembersInjector<SilentLoginFinishedListener> silentLoginFinishedListenerMembersInjector;

  /**
   * Creates IdentifyRequest objects and fills them through identifyRequestMembersInjector.
   * QaIdentifyHandler's injector receives this provider, so each get it makes yields a freshly
   * filled request.
   */
  private Provider<IdentifyRequest> identifyRequestProvider;

  private MembersInjector<IdentifyRequest> identifyRequestMembersInjector;

  private Provider<IdentifyFinishedListener> provideIdentifyFinishedListenerProvider;

  private MembersInjector<LocalAsyncImageLoader> localAsyncImageLoaderMembersInjector;

  /**
   * Root of the Context chain. The ContextWrapper, ContextThemeWrapper and Activity injectors
   * delegate to this no-op, so activity injectors add only their own fields.
   */
  private MembersInjector<Context> contextMembersInjector;

  private MembersInjector<ContextWrapper> contextWrapperMembersInjector;

  private MembersInjector<ContextThemeWrapper> contextThemeWrapperMembersInjector;

  private MembersInjector<Activity> activityMembersInjector;

  private MembersInjector<ReportActivity> reportActivityMembersInjector;

  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;

  private MembersInjector<ProblemActivity> problemActivityMembersInjector;

  private MembersInjector<LoginRequest> loginRequestMembersInjector;

  private MembersInjector<CurrentLoginRequest> currentLoginRequestMembersInjector;

  private MembersInjector<Session> sessionMembersInjector;

  private MembersInjector<AttachmentTypeProvider> attachmentTypeProviderMembersInjector;

  /**
   * No-op root shared by BaseNotification, ContextualFeedbackReceiver and
   * BluetoothConditionWatcher, which each pass it in before their own providers.
   */
  private MembersInjector<BroadcastReceiver> broadcastReceiverMembersInjector;

  private MembersInjector<ContextualFeedbackReceiver> contextualFeedbackReceiverMembersInjector;

  private MembersInjector<SettingsView> settingsViewMembersInjector;

  private MembersInjector<RelativeLayout> relativeLayoutMembersInjector;

  private MembersInjector<ReportView> reportViewMembersInjector;

  /**
   * No-op root for fragment injection. The fragment injectors either delegate to it outright or
   * pass it in ahead of the BugModel, FeedbackModel or ImageOperationManager provider.
   */
  private MembersInjector<Fragment> fragmentMembersInjector;

  private MembersInjector<ProblemExpectedResultFragment> problemExpectedResultFragmentMembersInjector;

  private MembersInjector<StepsLayout> stepsLayoutMembersInjector;

  private MembersInjector<StepView> stepViewMembersInjector;

  private Provider<SensorManager> provideSensorManagerProvider;

  /**
   * No-op root that the ShakePlugin and NotificationPlugin injectors receive first.
   */
  private MembersInjector<Plugin.SimplePluginImpl> simplePluginImplMembersInjector;

  private MembersInjector<ShakePlugin> shakePluginMembersInjector;

  private MembersInjector<FeedbackRatingFragment> feedbackRatingFragmentMembersInjector;

  private MembersInjector<NotificationPlugin> notificationPluginMembersInjector;

  private MembersInjector<AuthStorage> authStorageMembersInjector;

  private MembersInjector<BluetoothConditionWatcher> bluetoothConditionWatcherMembersInjector;

  private Provider<TelephonyManager> provideTelephonyManagerProvider;

  private MembersInjector<CellLocationCondition> cellLocationConditionMembersInjector;

  private Provider<LocationManager> provideLocationManagerProvider;

  private MembersInjector<GpsLocationCondition> gpsLocationConditionMembersInjector;

  private MembersInjector<LocationConditionWatcher> locationConditionWatcherMembersInjector;

  private MembersInjector<NetworkingCondition> networkingConditionMembersInjector;

  private MembersInjector<SystemCondition> systemConditionMembersInjector;

  private MembersInjector<TelephonyCondition> telephonyConditionMembersInjector;

  private MembersInjector<BuildCondition> buildConditionMembersInjector;

  private MembersInjector<IdentifyFinishedListener> identifyFinishedListenerMembersInjector;

  private MembersInjector<NavigationCenter> navigationCenterMembersInjector;

  private MembersInjector<ScreenshotEditorActivity> screenshotEditorActivityMembersInjector;

  private MembersInjector<RecordingSession> recordingSessionMembersInjector;

  private MembersInjector<BitmapLoaderRunnable> bitmapLoaderRunnableMembersInjector;

  private MembersInjector<NetworkBitmapLoaderRunnable> networkBitmapLoaderRunnableMembersInjector;

  private MembersInjector<ScaledBitmapLoaderRunnable> scaledBitmapLoaderRunnableMembersInjector;

  private MembersInjector<VideoThumbnailLoaderRunnable> videoThumbnailLoaderRunnableMembersInjector;

  private MembersInjector<GalleryImporter> galleryImporterMembersInjector;

  private MembersInjector<FeedbackDescriptionFragment> feedbackDescriptionFragmentMembersInjector;

  private MembersInjector<AbstractAttachmentsFragment> abstractAttachmentsFragmentMembersInjector;

  private MembersInjector<ProblemSeverityFragment> problemSeverityFragmentMembersInjector;

  private MembersInjector<ProblemTitleFragment> problemTitleFragmentMembersInjector;

  private MembersInjector<ProblemActualResultFragment> problemActualResultFragmentMembersInjector;

  private MembersInjector<ProblemActionPerformedFragment> problemActionPerformedFragmentMembersInjector;

  private MembersInjector<StepTextWatcher> stepTextWatcherMembersInjector;

  /**
   * Runs the two wiring passes in order. initialize1 reads fields set by initialize, such as
   * contextMembersInjector, provideBitmapCacheProvider and the view and broadcast injectors, so
   * swapping the calls would hand null references to the factories there.
   */
  private Dagger_DaggerAppComponent(Builder builder) {
    initialize(builder);
    initialize1(builder);
  }

  /**
   * Returns an empty Builder. Both daggerModule and androidModule must be set on it before build
   * succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * First wiring pass. Each create call stores the provider objects passed to it at that moment,
   * so a field must be assigned above any line that reads it. For example, the client provider
   * comes after provideConfigurationProvider, and the PacketUploader injector comes after
   * provideApiInterfaceProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the client, the password dialog, app info and many injectors take it
    // as input.
    this.provideConfigurationProvider =
        DaggerModule$$ProvideConfigurationFactory.create(builder.daggerModule);

    // ScopedProvider caches the first client the module returns, so later gets from any holder of
    // this field see the same instance.
    this.provideClientProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideClientFactory.create(
                builder.daggerModule, this.provideConfigurationProvider));

    this.provdeLoggerInterfaceProvider =
        DaggerModule$$ProvdeLoggerInterfaceFactory.create(builder.daggerModule);

    // Every provider below that takes a Context reads this field, so it must precede them.
    this.provideContextProvider =
        AndroidModule$$ProvideContextFactory.create(builder.androidModule);

    this.provideQuickLoginDialogProvider =
        DaggerModule$$ProvideQuickLoginDialogFactory.create(
            builder.daggerModule, this.provideContextProvider);

    this.providePasswordLoginDialogProvider =
        DaggerModule$$ProvidePasswordLoginDialogFactory.create(
            builder.daggerModule, this.provideConfigurationProvider, this.provideContextProvider);

    // Scoped database access, shared by the TestCycleDialog, PacketUploader and Session injectors.
    this.provideDbInterfaceProvider =
        ScopedProvider.create(DaggerModule$$ProvideDbInterfaceFactory.create(builder.daggerModule));

    this.provideFeedbackProvider =
        ScopedProvider.create(DaggerModule$$ProvideFeedbackFactory.create(builder.daggerModule));

    this.provideBugProvider =
        ScopedProvider.create(DaggerModule$$ProvideBugFactory.create(builder.daggerModule));

    // Needs both model providers, so it sits after the feedback and bug lines. It receives the
    // scoped wrappers, so the module sees the shared models.
    this.provideAttachmentModelProvider =
        DaggerModule$$ProvideAttachmentModelFactory.create(
            builder.daggerModule, this.provideBugProvider, this.provideFeedbackProvider);

    this.provideImageOperationManagerProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideImageOperationManagerFactory.create(builder.daggerModule));

    // The NFC adapter provider on the next step consumes this manager provider, which is why it
    // comes first.
    this.provideNfcMangerProvider =
        AndroidModule$$ProvideNfcMangerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideNfcAdapterInterfaceProvider =
        DaggerModule$$ProvideNfcAdapterInterfaceFactory.create(
            builder.daggerModule, this.provideNfcMangerProvider);

    this.provideAudioManagerProvider =
        AndroidModule$$ProvideAudioManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    // Unscoped AuthStorage from the module with no inputs. The Session, SettingsView and
    // IdentifyFinishedListener injectors each read it through this provider.
    this.provideAuthProvider = DaggerModule$$ProvideAuthFactory.create(builder.daggerModule);

    // Handler taken from the AndroidModule without a Context. Several injectors and the
    // recording-session, UI-executor and QaLoginHandler paths depend on it.
    this.provideHandlerProvider =
        AndroidModule$$ProvideHandlerFactory.create(builder.androidModule);

    this.provideWindowManagerProvider =
        AndroidModule$$ProvideWindowManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    // Wraps the WindowManager provider assigned just above. NavigationCenter's injector receives
    // it.
    this.provideWindowManagerWrapperProvider =
        DaggerModule$$ProvideWindowManagerWrapperFactory.create(
            builder.daggerModule, this.provideWindowManagerProvider);

    this.provideLoginDialogWrapperProvider =
        DaggerModule$$ProvideLoginDialogWrapperFactory.create(builder.daggerModule);

    this.provideConnectivityManagerProvider =
        AndroidModule$$ProvideConnectivityManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideSdkPropertiesProvider =
        DaggerModule$$ProvideSdkPropertiesFactory.create(
            builder.daggerModule, this.provideContextProvider);

    // Takes the scoped client provider, so every Session the module builds can be given the same
    // AbstractClient.
    this.provideSessionProvider =
        DaggerModule$$ProvideSessionFactory.create(builder.daggerModule, this.provideClientProvider);

    this.provideDisableAppDialogProvider =
        DaggerModule$$ProvideDisableAppDialogFactory.create(builder.daggerModule);

    // Scoped, so getNotifier returns one Notifier per component. The module factory is not given
    // notifierMembersInjector.
    this.provideNotifierProvider =
        ScopedProvider.create(DaggerModule$$ProvideNotifierFactory.create(builder.daggerModule));

    this.provideWifiManagerProvider =
        AndroidModule$$ProvideWifiManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideWifiNetworkConditionProvider =
        DaggerModule$$ProvideWifiNetworkConditionFactory.create(
            builder.daggerModule,
            this.provideWifiManagerProvider,
            this.provideConnectivityManagerProvider);

    this.provideReportInterfaceProvider =
        DaggerModule$$ProvideReportInterfaceFactory.create(builder.daggerModule);

    // Assigned here, after the Context it needs and before its readers in the PacketUploader and
    // QaIdentifyHandler injectors.
    this.provideApiInterfaceProvider =
        DaggerModule$$ProvideApiInterfaceFactory.create(
            builder.daggerModule, this.provideContextProvider);

    this.provideAppInfoProvider =
        DaggerModule$$ProvideAppInfoFactory.create(
            builder.daggerModule, this.provideContextProvider, this.provideConfigurationProvider);

    this.provideManifestProvider =
        DaggerModule$$ProvideManifestFactory.create(builder.daggerModule);

    this.provideTutorialDialogProvider =
        DaggerModule$$ProvideTutorialDialogFactory.create(
            builder.daggerModule, this.provideContextProvider);

    this.provideNavigationCenterProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideNavigationCenterFactory.create(builder.daggerModule));

    this.provideTempFileProvider =
        DaggerModule$$ProvideTempFileFactory.create(builder.daggerModule, this.provideContextProvider);

    this.providePackageManagerProvider =
        AndroidModule$$ProvidePackageManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    // Scoped, because the report and video notifications both read recording state through this
    // provider and need to see the same session.
    this.provideRecordingSessionProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideRecordingSessionFactory.create(
                builder.daggerModule, this.provideContextProvider, this.provideHandlerProvider));

    this.provideMediaProjectionManagerWrapperProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideMediaProjectionManagerWrapperFactory.create(
                builder.daggerModule, this.provideContextProvider));

    this.provideLayoutInflaterProvider =
        AndroidModule$$ProvideLayoutInflaterFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideSdkExecutorProvider =
        ScopedProvider.create(DaggerModule$$ProvideSdkExecutorFactory.create(builder.daggerModule));

    // Needs the Context, AppInfo and SDK executor providers, so it follows all three. Scoping
    // gives one preferences store to every injector and to the launch-count and tutorial paths.
    this.providePreferencesStoreProvider =
        ScopedProvider.create(
            DaggerModule$$ProvidePreferencesStoreFactory.create(
                builder.daggerModule,
                this.provideContextProvider,
                this.provideAppInfoProvider,
                this.provideSdkExecutorProvider));

    this.provideConditionWatcherProvider =
        DaggerModule$$ProvideConditionWatcherFactory.create(
            builder.daggerModule, this.provideContextProvider);

    this.provideApiResponseCacheProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideApiResponseCacheFactory.create(builder.daggerModule));

    // Reads the response cache, so it must follow the line that creates that cache.
    this.provideBootstrapConfigurationProvider =
        DaggerModule$$ProvideBootstrapConfigurationFactory.create(
            builder.daggerModule, this.provideApiResponseCacheProvider);

    this.provideVersionProvider =
        DaggerModule$$ProvideVersionFactory.create(builder.daggerModule);

    this.provideResourcesProvider =
        AndroidModule$$ProvideResourcesFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideBitmapUtilsProvider =
        DaggerModule$$ProvideBitmapUtilsFactory.create(
            builder.daggerModule, this.provideResourcesProvider);

    // Scoped image loader shared by QuickLoginDialog, UserListAdapterRow and
    // ScreenshotEditorActivity.
    this.provideLocalAsyncTaskLoaderProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideLocalAsyncTaskLoaderFactory.create(builder.daggerModule));

    this.provideTestCycleDialogProvider =
        DaggerModule$$ProvideTestCycleDialogFactory.create(
            builder.daggerModule, this.provideContextProvider);

    this.provideBootstrapPermissionProvider =
        DaggerModule$$ProvideBootstrapPermissionFactory.create(
            builder.daggerModule, this.provideApiResponseCacheProvider);

    this.provideContextualFeedbackReceiverProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideContextualFeedbackReceiverFactory.create(builder.daggerModule));

    this.provideScreenshotHelperProvider =
        DaggerModule$$ProvideScreenshotHelperFactory.create(builder.daggerModule);

    this.provideImageExecutorProvider =
        ScopedProvider.create(DaggerModule$$ProvideImageExecutorFactory.create(builder.daggerModule));

    // Scoped executor built around the shared Handler. NavigationCenter's injector is its only
    // injector reader.
    this.provideUiExecutorProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideUiExecutorFactory.create(
                builder.daggerModule, this.provideHandlerProvider));

    this.provideNetworkExecutorProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideNetworkExecutorFactory.create(builder.daggerModule));

    this.provideDatabaseExecutorProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideDatabaseExecutorFactory.create(builder.daggerModule));

    this.provideQaIdentifyHandlerProvider =
        DaggerModule$$ProvideQaIdentifyHandlerFactory.create(builder.daggerModule);

    this.provideContentResolverProvider =
        AndroidModule$$ProvideContentResolverFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.provideCameraImportManagerProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideCameraImportManagerFactory.create(
                builder.daggerModule, this.provideContentResolverProvider));

    this.provideReportDialogProvider =
        DaggerModule$$ProvideReportDialogFactory.create(
            builder.daggerModule, this.provideContextProvider);

    // Depends on the preferences store, so it is created after it. Scoping keeps one LaunchCount
    // for BuildCondition injection and getLaunchCount.
    this.provideLaunchCountProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideLaunchCountFactory.create(
                builder.daggerModule, this.providePreferencesStoreProvider));

    this.providePacketUploaderProvider =
        ScopedProvider.create(DaggerModule$$ProvidePacketUploaderFactory.create(builder.daggerModule));

    // Gathers four inputs: package manager, window manager, connectivity manager and manifest. All
    // four are assigned above, which this line requires. AttachmentTypeProvider's injector reads
    // the result.
    this.provideHardwareProxyProvider =
        DaggerModule$$ProvideHardwareProxyFactory.create(
            builder.daggerModule,
            this.providePackageManagerProvider,
            this.provideWindowManagerProvider,
            this.provideConnectivityManagerProvider,
            this.provideManifestProvider);

    this.provideAttachmentTypeProvider =
        DaggerModule$$ProvideAttachmentTypeProviderFactory.create(builder.daggerModule);

    this.provideBitmapCacheProvider =
        ScopedProvider.create(
            DaggerModule$$ProvideBitmapCacheFactory.create(builder.daggerModule, this.provideContextProvider));

    this.provideAnimationLoaderProvider =
        DaggerModule$$ProvideAnimationLoaderFactory.create(
            builder.daggerModule, this.provideContextProvider);

    // AbstractClient has no fields to set here, so inject(AbstractClient) does nothing.
    this.abstractClientMembersInjector = MembersInjectors.noOp();

    this.viewMembersInjector = MembersInjectors.noOp();

    // ViewGroup adds no fields of its own, so it forwards to the View injector. FrameLayout does
    // the same one level further down.
    this.viewGroupMembersInjector = MembersInjectors.delegatingTo(this.viewMembersInjector);

    this.frameLayoutMembersInjector = MembersInjectors.delegatingTo(this.viewGroupMembersInjector);

    // Builds on the FrameLayout chain and adds the navigation center and Context. TestCycleDialog,
    // LoginDialog, TutorialDialog and ReportDialog all build on this injector in turn.
    this.applauseDialogMembersInjector =
        ApplauseDialog$$MembersInjector.create(
            this.frameLayoutMembersInjector,
            this.provideNavigationCenterProvider,
            this.provideContextProvider);

    // Takes the ApplauseDialog injector as its base, then adds AppInfo and the shared database.
    this.testCycleDialogMembersInjector =
        TestCycleDialog$$MembersInjector.create(
            this.applauseDialogMembersInjector,
            this.provideAppInfoProvider,
            this.provideDbInterfaceProvider);

    this.provideQaLoginHandlerProvider =
        DaggerModule$$ProvideQaLoginHandlerFactory.create(
            builder.daggerModule, this.provideClientProvider);

    // Layers the QaLoginHandler provider over the ApplauseDialog injector. QuickLoginDialog then
    // layers Configuration and the image loader over this one.
    this.loginDialogMembersInjector =
        LoginDialog$$MembersInjector.create(
            this.applauseDialogMembersInjector, this.provideQaLoginHandlerProvider);

    this.quickLoginDialogMembersInjector =
        QuickLoginDialog$$MembersInjector.create(
            this.loginDialogMembersInjector,
            this.provideConfigurationProvider,
            this.provideLocalAsyncTaskLoaderProvider);

    this.tutorialDialogMembersInjector =
        TutorialDialog$$MembersInjector.create(
            this.applauseDialogMembersInjector,
            this.provideConfigurationProvider,
            this.providePreferencesStoreProvider,
            this.provideBootstrapConfigurationProvider,
            this.provideApiResponseCacheProvider);

    // ReportDialog adds no fields, so injecting it runs only the ApplauseDialog chain.
    this.reportDialogMembersInjector =
        MembersInjectors.delegatingTo(this.applauseDialogMembersInjector);

    this.linearLayoutMembersInjector = MembersInjectors.delegatingTo(this.viewGroupMembersInjector);

    this.userListAdapterRowMembersInjector =
        UserListAdapterRow$$MembersInjector.create(
            this.linearLayoutMembersInjector, this.provideLocalAsyncTaskLoaderProvider);

    // BroadcastReceiver root is set here because BaseNotification's injector, on the next step,
    // needs it.
    this.broadcastReceiverMembersInjector = MembersInjectors.noOp();

    // Base for both notification injectors below. It adds the Context and AppInfo on top of the
    // broadcast chain.
    this.baseNotificationMembersInjector =
        BaseNotification$$MembersInjector.create(
            this.broadcastReceiverMembersInjector,
            this.provideContextProvider,
            this.provideAppInfoProvider);

    this.provideReportDialogWrapperProvider =
        DaggerModule$$ProvideReportDialogWrapperFactory.create(builder.daggerModule);

    // Adds the report-dialog wrapper, Configuration and the scoped recording session over the base
    // notification injector.
    this.reportNotificationMembersInjector =
        ReportNotification$$MembersInjector.create(
            this.baseNotificationMembersInjector,
            this.provideReportDialogWrapperProvider,
            this.provideConfigurationProvider,
            this.provideRecordingSessionProvider);

    // Takes no base injector, only the two shared models and the report interface, so the
    // wrapper's fields are exactly these three.
    this.reportDialogWrapperMembersInjector =
        ReportDialogWrapper$$MembersInjector.create(
            this.provideBugProvider,
            this.provideFeedbackProvider,
            this.provideReportInterfaceProvider);

    this.reportImplMembersInjector =
        ReportImpl$$MembersInjector.create(this.provideContextProvider);

    this.deviceShakenListenerMembersInjector =
        DeviceShakenListener$$MembersInjector.create(this.provideReportDialogWrapperProvider);

    // Must follow reportNotificationMembersInjector, which it captures to fill every notification
    // it builds.
    this.reportNotificationProvider =
        ReportNotification$$Factory.create(this.reportNotificationMembersInjector);

    this.videoNotificationMembersInjector =
        VideoNotification$$MembersInjector.create(
            this.baseNotificationMembersInjector, this.provideRecordingSessionProvider);

    // Same ordering rule as the report notification factory: the video injector must exist first.
    this.videoNotificationProvider =
        VideoNotification$$Factory.create(this.videoNotificationMembersInjector);

    this.provideUploadNotificationProvider =
        DaggerModule$$ProvideUploadNotificationFactory.create(builder.daggerModule);

    // Receives all three notification providers, so it follows the two factories above. The upload
    // provider is unscoped module output.
    this.notifierMembersInjector =
        Notifier$$MembersInjector.create(
            this.reportNotificationProvider,
            this.videoNotificationProvider,
            this.provideUploadNotificationProvider);

    // SplashMessage has no injectable fields here, so inject(SplashMessage) leaves the target
    // unchanged.
    this.splashMessageMembersInjector = MembersInjectors.noOp();

    this.loginHandlerMembersInjector = MembersInjectors.noOp();

    // Builds on the no-op LoginHandler injector and adds the Context and Handler.
    this.qaLoginHandlerMembersInjector =
        QaLoginHandler$$MembersInjector.create(
            this.loginHandlerMembersInjector,
            this.provideContextProvider,
            this.provideHandlerProvider);

    // Reads four providers that are all assigned above: the network executor, database, API and
    // preferences store.
    this.packetUploaderMembersInjector =
        PacketUploader$$MembersInjector.create(
            this.provideNetworkExecutorProvider,
            this.provideDbInterfaceProvider,
            this.provideApiInterfaceProvider,
            this.providePreferencesStoreProvider);

    this.silentLoginFinishedListenerMembersInjector =
        SilentLoginFinishedListener$$MembersInjector.create(this.provideNavigationCenterProvider);

    this.identifyRequestMembersInjector =
        IdentifyRequest$$MembersInjector.create(
            this.provideConfigurationProvider,
            this.provideSdkPropertiesProvider,
            this.provideAppInfoProvider);

    // Needs identifyRequestMembersInjector from the line above. QaIdentifyHandler's injector on
    // the following step needs this provider.
    this.identifyRequestProvider = IdentifyRequest$$Factory.create(this.identifyRequestMembersInjector);

    this.provideIdentifyFinishedListenerProvider =
        DaggerModule$$ProvideIdentifyFinishedListenerFactory.create(builder.daggerModule);

    // Last of its inputs are ready here: the identify-request and finished-listener providers were
    // assigned just above, and the client and executors earlier.
    this.qaIdentifyHandlerMembersInjector =
        QaIdentifyHandler$$MembersInjector.create(
            this.identifyRequestProvider,
            this.provideApiInterfaceProvider,
            this.provideHandlerProvider,
            this.provideIdentifyFinishedListenerProvider,
            this.provideSdkExecutorProvider,
            this.provideClientProvider);

    // Gives the loader the scoped image executor and bitmap cache. inject(LocalAsyncImageLoader)
    // applies it, while the scoped provider at provideLocalAsyncTaskLoaderProvider is not given
    // it.
    this.localAsyncImageLoaderMembersInjector =
        LocalAsyncImageLoader$$MembersInjector.create(
            this.provideImageExecutorProvider, this.provideBitmapCacheProvider);

    // Context root is the last step of the first pass because initialize1 starts by chaining to
    // it.
    this.contextMembersInjector = MembersInjectors.noOp();
  }

  /**
   * Second wiring pass. It continues the Context, view and fragment chains and adds the remaining
   * injectors and system-service providers, reading fields that initialize has already set.
   */
  @SuppressWarnings("unchecked")
  private void initialize1(final Builder builder) {

    // Each step in this chain forwards to the one before it, ending at the no-op Context root.
    // Activities therefore get only the fields their own injectors add.
    this.contextWrapperMembersInjector = MembersInjectors.delegatingTo(this.contextMembersInjector);

    this.contextThemeWrapperMembersInjector =
        MembersInjectors.delegatingTo(this.contextWrapperMembersInjector);

    this.activityMembersInjector = MembersInjectors.delegatingTo(this.contextThemeWrapperMembersInjector);

    // Base for the feedback and problem activity injectors. It adds the shared bitmap cache over
    // the Activity chain.
    this.reportActivityMembersInjector =
        ReportActivity$$MembersInjector.create(
            this.activityMembersInjector, this.provideBitmapCacheProvider);

    // Builds on ReportActivity's injector, so a FeedbackActivity gets the bitmap cache plus the
    // shared FeedbackModel.
    this.feedbackActivityMembersInjector =
        FeedbackActivity$$MembersInjector.create(
            this.reportActivityMembersInjector, this.provideFeedbackProvider);

    // Like FeedbackActivity but adds the shared BugModel instead.
    this.problemActivityMembersInjector =
        ProblemActivity$$MembersInjector.create(this.reportActivityMembersInjector, this.provideBugProvider);

    // No-op base that CurrentLoginRequest's injector extends with AppInfo, SDK properties, Context
    // and Configuration.
    this.loginRequestMembersInjector = MembersInjectors.noOp();

    this.currentLoginRequestMembersInjector =
        CurrentLoginRequest$$MembersInjector.create(
            this.loginRequestMembersInjector,
            this.provideAppInfoProvider,
            this.provideSdkPropertiesProvider,
            this.provideContextProvider,
            this.provideConfigurationProvider);

    // Takes no base injector and draws on five scoped or module providers, all assigned in the
    // first pass.
    this.sessionMembersInjector =
        Session$$MembersInjector.create(
            this.provideApiResponseCacheProvider,
            this.providePacketUploaderProvider,
            this.provideDbInterfaceProvider,
            this.provideAuthProvider,
            this.provideNetworkExecutorProvider);

    this.attachmentTypeProviderMembersInjector =
        AttachmentTypeProvider$$MembersInjector.create(
            this.provideManifestProvider,
            this.provideVersionProvider,
            this.provideConfigurationProvider,
            this.provideBootstrapConfigurationProvider,
            this.provideHardwareProxyProvider);

    // Reuses the broadcast chain from initialize and adds only the Context.
    this.contextualFeedbackReceiverMembersInjector =
        ContextualFeedbackReceiver$$MembersInjector.create(
            this.broadcastReceiverMembersInjector, this.provideContextProvider);

    this.settingsViewMembersInjector =
        SettingsView$$MembersInjector.create(
            this.linearLayoutMembersInjector,
            this.provideTutorialDialogProvider,
            this.provideConfigurationProvider,
            this.providePreferencesStoreProvider,
            this.provideAuthProvider,
            this.provideAppInfoProvider,
            this.provideApiResponseCacheProvider);

    // RelativeLayout forwards to ViewGroup, and ReportView builds on it next.
    this.relativeLayoutMembersInjector = MembersInjectors.delegatingTo(this.viewGroupMembersInjector);

    this.reportViewMembersInjector =
        ReportView$$MembersInjector.create(
            this.relativeLayoutMembersInjector,
            this.provideReportInterfaceProvider,
            this.provideApiResponseCacheProvider,
            this.provideConfigurationProvider);

    // Fragment root, assigned before the six fragment injectors below that read it.
    this.fragmentMembersInjector = MembersInjectors.noOp();

    this.problemExpectedResultFragmentMembersInjector =
        ProblemExpectedResultFragment$$MembersInjector.create(
            this.fragmentMembersInjector, this.provideBugProvider);

    this.stepsLayoutMembersInjector =
        StepsLayout$$MembersInjector.create(
            this.linearLayoutMembersInjector,
            this.provideLayoutInflaterProvider,
            this.provideBugProvider);

    // StepView adds nothing of its own, so injecting it walks the FrameLayout chain down to the
    // no-op View root.
    this.stepViewMembersInjector = MembersInjectors.delegatingTo(this.frameLayoutMembersInjector);

    // The SensorManager is needed only by the ShakePlugin injector two steps later, so it is made
    // here rather than in the first pass.
    this.provideSensorManagerProvider =
        AndroidModule$$ProvideSensorManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.simplePluginImplMembersInjector = MembersInjectors.noOp();

    this.shakePluginMembersInjector =
        ShakePlugin$$MembersInjector.create(
            this.simplePluginImplMembersInjector,
            this.provideSensorManagerProvider,
            this.provideConfigurationProvider);

    // FeedbackRatingFragment has no fields of its own, so it forwards to the no-op fragment root.
    this.feedbackRatingFragmentMembersInjector =
        MembersInjectors.delegatingTo(this.fragmentMembersInjector);

    this.notificationPluginMembersInjector =
        NotificationPlugin$$MembersInjector.create(
            this.simplePluginImplMembersInjector, this.provideNotifierProvider);

    // Gives AuthStorage the scoped preferences store. Instances returned by provideAuthProvider
    // are not passed through this injector here.
    this.authStorageMembersInjector =
        AuthStorage$$MembersInjector.create(this.providePreferencesStoreProvider);

    // Shares the broadcast chain and adds only the Context.
    this.bluetoothConditionWatcherMembersInjector =
        BluetoothConditionWatcher$$MembersInjector.create(
            this.broadcastReceiverMembersInjector, this.provideContextProvider);

    // Created here because CellLocationCondition, LocationConditionWatcher and TelephonyCondition
    // all read it below.
    this.provideTelephonyManagerProvider =
        AndroidModule$$ProvideTelephonyManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.cellLocationConditionMembersInjector =
        CellLocationCondition$$MembersInjector.create(
            this.provideTelephonyManagerProvider, this.provideConfigurationProvider);

    // Needed by both the GPS condition and the location watcher that follow, so it precedes both.
    this.provideLocationManagerProvider =
        AndroidModule$$ProvideLocationManagerFactory.create(
            builder.androidModule, this.provideContextProvider);

    this.gpsLocationConditionMembersInjector =
        GpsLocationCondition$$MembersInjector.create(
            this.provideConfigurationProvider, this.provideLocationManagerProvider);

    this.locationConditionWatcherMembersInjector =
        LocationConditionWatcher$$MembersInjector.create(
            this.provideLocationManagerProvider,
            this.provideTelephonyManagerProvider,
            this.provideManifestProvider,
            this.provideHandlerProvider);

    this.networkingConditionMembersInjector =
        NetworkingCondition$$MembersInjector.create(
            this.provideConfigurationProvider, this.provideManifestProvider);

    this.systemConditionMembersInjector =
        SystemCondition$$MembersInjector.create(
            this.provideConfigurationProvider, this.providePreferencesStoreProvider);

    this.telephonyConditionMembersInjector =
        TelephonyCondition$$MembersInjector.create(
            this.provideConfigurationProvider,
            this.provideTelephonyManagerProvider,
            this.providePreferencesStoreProvider,
            this.providePackageManagerProvider);

    // Reads the scoped launch count and preferences store. The launch count was itself built from
    // that same store.
    this.buildConditionMembersInjector =
        BuildCondition$$MembersInjector.create(
            this.provideLaunchCountProvider, this.providePreferencesStoreProvider);

    this.identifyFinishedListenerMembersInjector =
        IdentifyFinishedListener$$MembersInjector.create(
            this.provideNavigationCenterProvider,
            this.provideApiResponseCacheProvider,
            this.provideAuthProvider,
            this.provideQaLoginHandlerProvider);

    // Takes six providers, including the scoped UI executor and response cache. The
    // NavigationCenter these fill is separate from the scoped instance that
    // provideNavigationCenterProvider caches unless the caller passes that instance in.
    this.navigationCenterMembersInjector =
        NavigationCenter$$MembersInjector.create(
            this.provideContextProvider,
            this.provideConfigurationProvider,
            this.provideAppInfoProvider,
            this.provideUiExecutorProvider,
            this.provideWindowManagerWrapperProvider,
            this.provideApiResponseCacheProvider);

    // Extends the Activity chain directly, not ReportActivity's injector, so it does not receive
    // the bitmap cache.
    this.screenshotEditorActivityMembersInjector =
        ScreenshotEditorActivity$$MembersInjector.create(
            this.activityMembersInjector,
            this.provideNavigationCenterProvider,
            this.provideBitmapUtilsProvider,
            this.provideLocalAsyncTaskLoaderProvider);

    // RecordingSession has nothing set here, so inject(RecordingSession) does nothing.
    this.recordingSessionMembersInjector = MembersInjectors.noOp();

    // The plain bitmap loader gets no cache, unlike the network, scaled and video variants below,
    // which add the shared SmallBitmapCache.
    this.bitmapLoaderRunnableMembersInjector =
        BitmapLoaderRunnable$$MembersInjector.create(
            this.provideBitmapUtilsProvider, this.provideHandlerProvider);

    this.networkBitmapLoaderRunnableMembersInjector =
        NetworkBitmapLoaderRunnable$$MembersInjector.create(
            this.provideBitmapUtilsProvider,
            this.provideHandlerProvider,
            this.provideBitmapCacheProvider);

    this.scaledBitmapLoaderRunnableMembersInjector =
        ScaledBitmapLoaderRunnable$$MembersInjector.create(
            this.provideBitmapUtilsProvider,
            this.provideBitmapCacheProvider,
            this.provideHandlerProvider);

    this.videoThumbnailLoaderRunnableMembersInjector =
        VideoThumbnailLoaderRunnable$$MembersInjector.create(
            this.provideBitmapUtilsProvider,
            this.provideBitmapCacheProvider,
            this.provideHandlerProvider);

    // Receives the unscoped attachment-model provider, so each read goes back to the module with
    // the shared bug and feedback models.
    this.galleryImporterMembersInjector =
        GalleryImporter$$MembersInjector.create(
            this.provideHandlerProvider,
            this.provideBitmapUtilsProvider,
            this.provideContextProvider,
            this.provideAttachmentModelProvider);

    this.feedbackDescriptionFragmentMembersInjector =
        FeedbackDescriptionFragment$$MembersInjector.create(
            this.fragmentMembersInjector, this.provideFeedbackProvider);

    this.abstractAttachmentsFragmentMembersInjector =
        AbstractAttachmentsFragment$$MembersInjector.create(
            this.fragmentMembersInjector, this.provideImageOperationManagerProvider);

    this.problemSeverityFragmentMembersInjector =
        ProblemSeverityFragment$$MembersInjector.create(
            this.fragmentMembersInjector, this.provideBugProvider);

    // The title and action-performed fragments add no fields, so both forward to the no-op
    // fragment root.
    this.problemTitleFragmentMembersInjector =
        MembersInjectors.delegatingTo(this.fragmentMembersInjector);

    this.problemActualResultFragmentMembersInjector =
        ProblemActualResultFragment$$MembersInjector.create(
            this.fragmentMembersInjector, this.provideBugProvider);

    this.problemActionPerformedFragmentMembersInjector =
        MembersInjectors.delegatingTo(this.fragmentMembersInjector);

    // StepTextWatcher has no injectable fields, so inject(StepTextWatcher) leaves it as is.
    this.stepTextWatcherMembersInjector = MembersInjectors.noOp();
  }

  @Override
  public AbstractClient getAbstractClient() {
    // Returns the cached client, so repeated calls give the same object.
    return provideClientProvider.get();
  }

  @Override
  public LoggerInterface getLoggerInterface() {
    return provdeLoggerInterfaceProvider.get();
  }

  @Override
  public QuickLoginDialog getQuickLoginDialog() {
    // Unscoped, so each call asks the module for a dialog made from the Context.
    return provideQuickLoginDialogProvider.get();
  }

  @Override
  public PasswordLoginDialog getPasswordLoginDialog() {
    return providePasswordLoginDialogProvider.get();
  }

  @Override
  public DbInterface getDbInterface() {
    return provideDbInterfaceProvider.get();
  }

  @Override
  public FeedbackModel getFeedback() {
    // Returns the component-wide FeedbackModel shared with the activity, fragment and wrapper
    // injectors.
    return provideFeedbackProvider.get();
  }

  @Override
  public BugModel getBug() {
    // Returns the single BugModel that the problem screens and StepsLayout also receive.
    return provideBugProvider.get();
  }

  @Override
  public AbstractAttachmentModel getAttachmentModel() {
    // Not cached, so each call goes back to the module.
    return provideAttachmentModelProvider.get();
  }

  @Override
  public ImageOperationManager getImageOperationManager() {
    return provideImageOperationManagerProvider.get();
  }

  @Override
  public NfcAdapterInterface getNfcAdapterInterface() {
    return provideNfcAdapterInterfaceProvider.get();
  }

  @Override
  public AudioManager getAudioManager() {
    return provideAudioManagerProvider.get();
  }

  @Override
  public AuthStorage getAuthStorage() {
    return provideAuthProvider.get();
  }

  @Override
  public Configuration getConfiguration() {
    return provideConfigurationProvider.get();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public Handler getHandler() {
    return provideHandlerProvider.get();
  }

  /**
   * Returns the WindowManager from the AndroidModule, the same binding that the wrapper and
   * hardware proxy read.
   */
  @Override
  public WindowManager getManager() {
    return provideWindowManagerProvider.get();
  }

  @Override
  public WindowManagerWrapper getWindowManagerWrapper() {
    return provideWindowManagerWrapperProvider.get();
  }

  @Override
  public LoginDialogWrapper getLoginDialogWrapper() {
    return provideLoginDialogWrapperProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return provideConnectivityManagerProvider.get();
  }

  @Override
  public SdkProperties getProperties() {
    return provideSdkPropertiesProvider.get();
  }

  @Override
  public Session getSession() {
    // Each call asks the module for a Session bound to the shared client. Fields set by
    // sessionMembersInjector are not applied by this call.
    return provideSessionProvider.get();
  }

  @Override
  public DisableAppDialog getDisableAppDialog() {
    return provideDisableAppDialogProvider.get();
  }

  @Override
  public Notifier getNotifier() {
    // Scoped, so this returns the same Notifier every time.
    return provideNotifierProvider.get();
  }

  @Override
  public WifiNetworkingCondition getWifiNetworkCondition() {
    return provideWifiNetworkConditionProvider.get();
  }

  @Override
  public ReportInterface getReportInterface() {
    return provideReportInterfaceProvider.get();
  }

  @Override
  public ApiInterface getApiInterface() {
    return provideApiInterfaceProvider.get();
  }

  @Override
  public AppInfo getAppInfo() {
    return provideAppInfoProvider.get();
  }

  @Override
  public ManifestProvider getManifestProvider() {
    return provideManifestProvider.get();
  }

  @Override
  public TutorialDialog getTutorialDialog() {
    return provideTutorialDialogProvider.get();
  }

  @Override
  public NavigationCenter getNavigationCenter() {
    // Returns the cached NavigationCenter that the dialogs, listeners and ScreenshotEditorActivity
    // also receive.
    return provideNavigationCenterProvider.get();
  }

  @Override
  public File getTempFile() {
    return provideTempFileProvider.get();
  }

  @Override
  public PackageManager getPackageManager() {
    return providePackageManagerProvider.get();
  }

  @Override
  public RecordingSession getRecordingSession() {
    // Returns the scoped session that the notification injectors also read, so callers and
    // notifications see the same recording.
    return provideRecordingSessionProvider.get();
  }

  @Override
  public MediaProjectionManagerWrapper getMediaProjectionManagerWrapper() {
    return provideMediaProjectionManagerWrapperProvider.get();
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    return provideLayoutInflaterProvider.get();
  }

  @Override
  public PreferencesStore getPreferencesStore() {
    return providePreferencesStoreProvider.get();
  }

  @Override
  public ConditionWatcher getConditionWatcher() {
    return provideConditionWatcherProvider.get();
  }

  @Override
  public BootstrapConfiguration getBootstrapConfiguration() {
    // Recomputed from the response cache on each call, because the provider is unscoped.
    return provideBootstrapConfigurationProvider.get();
  }

  @Override
  public VersionProvider getVersionProvider() {
    return provideVersionProvider.get();
  }

  @Override
  public BitmapUtils getBitmapUtils() {
    return provideBitmapUtilsProvider.get();
  }

  @Override
  public LocalAsyncImageLoader getLocalAsyncImageLoader() {
    // Returns the scoped loader. It is obtained from its module factory and is not run through
    // localAsyncImageLoaderMembersInjector here.
    return provideLocalAsyncTaskLoaderProvider.get();
  }

  @Override
  public TestCycleDialog getTestCycleDialog() {
    return provideTestCycleDialogProvider.get();
  }

  @Override
  public Permission getBootstrapPermission() {
    return provideBootstrapPermissionProvider.get();
  }

  @Override
  public ContextualFeedbackReceiver getContextualFeedbackReceiver() {
    return provideContextualFeedbackReceiverProvider.get();
  }

  @Override
  public ScreenshotHelper getScreenshotHelper() {
    return provideScreenshotHelperProvider.get();
  }

  @Override
  public ApiResponseCache getApiResponseCache() {
    return provideApiResponseCacheProvider.get();
  }

  @Override
  public ImageExecutor getImageExecutor() {
    return provideImageExecutorProvider.get();
  }

  @Override
  public UiExecutor getUiExecutor() {
    return provideUiExecutorProvider.get();
  }

  @Override
  public Resources getResources() {
    return provideResourcesProvider.get();
  }

  @Override
  public NetworkExecutor getNetworkExecutor() {
    return provideNetworkExecutorProvider.get();
  }

  @Override
  public DatabaseExecutor getDatabaseExecutor() {
    return provideDatabaseExecutorProvider.get();
  }

  @Override
  public SdkExecutor getSdkExecutor() {
    return provideSdkExecutorProvider.get();
  }

  @Override
  public QaIdentifyHandler getQaIdentifyHandler() {
    // Returns whatever the module supplies. Call inject(QaIdentifyHandler) to fill its injected
    // fields.
    return provideQaIdentifyHandlerProvider.get();
  }

  @Override
  public CameraImportManager getCameraImportManager() {
    return provideCameraImportManagerProvider.get();
  }

  @Override
  public ReportDialog getReportDialog() {
    return provideReportDialogProvider.get();
  }

  @Override
  public LaunchCount getLaunchCount() {
    return provideLaunchCountProvider.get();
  }

  @Override
  public PacketUploader getPacketUploader() {
    return providePacketUploaderProvider.get();
  }

  @Override
  public HardwareProxy getHardwareProxy() {
    return provideHardwareProxyProvider.get();
  }

  @Override
  public AttachmentTypeProvider getAttachmentTypeProvider() {
    return provideAttachmentTypeProvider.get();
  }

  @Override
  public SmallBitmapCache getSmallBitmapCache() {
    return provideBitmapCacheProvider.get();
  }

  @Override
  public AnimationLoader getAnimationLoader() {
    return provideAnimationLoaderProvider.get();
  }

  @Override
  public void inject(AbstractClient target) {
    // Uses the no-op injector, so the target is unchanged.
    abstractClientMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ApplauseDialog target) {
    // Runs the FrameLayout chain, which sets nothing, then sets the navigation center and Context.
    applauseDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TestCycleDialog target) {
    testCycleDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoginDialog target) {
    loginDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(QuickLoginDialog target) {
    quickLoginDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TutorialDialog target) {
    tutorialDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportDialog target) {
    // Delegates entirely to the ApplauseDialog injector, so the same two fields are set.
    reportDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UserListAdapterRow target) {
    userListAdapterRowMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BaseNotification target) {
    baseNotificationMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportNotification target) {
    // Sets the base notification fields first and then the report-specific ones.
    reportNotificationMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportDialogWrapper target) {
    reportDialogWrapperMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportImpl target) {
    reportImplMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DeviceShakenListener target) {
    deviceShakenListenerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(Notifier target) {
    notifierMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SplashMessage target) {
    // No-op: SplashMessage has nothing to inject here.
    splashMessageMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(QaLoginHandler target) {
    qaLoginHandlerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PacketUploader target) {
    packetUploaderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SilentLoginFinishedListener target) {
    silentLoginFinishedListenerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(QaIdentifyHandler target) {
    // Sets all six handler dependencies, including a provider that creates a fresh IdentifyRequest
    // per get.
    qaIdentifyHandlerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(IdentifyRequest target) {
    identifyRequestMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LocalAsyncImageLoader target) {
    localAsyncImageLoaderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportActivity target) {
    // Sets only the shared bitmap cache over the no-op Context chain.
    reportActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FeedbackActivity target) {
    // Sets the bitmap cache and the shared FeedbackModel.
    feedbackActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemActivity target) {
    // Sets the bitmap cache and the shared BugModel.
    problemActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CurrentLoginRequest target) {
    currentLoginRequestMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(Session target) {
    sessionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AttachmentTypeProvider target) {
    attachmentTypeProviderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ContextualFeedbackReceiver target) {
    contextualFeedbackReceiverMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SettingsView target) {
    settingsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReportView target) {
    reportViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemExpectedResultFragment target) {
    problemExpectedResultFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StepsLayout target) {
    stepsLayoutMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StepView target) {
    // StepView forwards through the FrameLayout chain to no-ops, so nothing is set.
    stepViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ShakePlugin target) {
    shakePluginMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FeedbackRatingFragment target) {
    // Forwards to the no-op fragment root.
    feedbackRatingFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NotificationPlugin target) {
    notificationPluginMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AuthStorage target) {
    authStorageMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BluetoothConditionWatcher target) {
    bluetoothConditionWatcherMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CellLocationCondition target) {
    cellLocationConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GpsLocationCondition target) {
    gpsLocationConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LocationConditionWatcher target) {
    locationConditionWatcherMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NetworkingCondition target) {
    networkingConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SystemCondition target) {
    systemConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TelephonyCondition target) {
    telephonyConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BuildCondition target) {
    buildConditionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(IdentifyFinishedListener target) {
    identifyFinishedListenerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NavigationCenter target) {
    navigationCenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ScreenshotEditorActivity target) {
    screenshotEditorActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(VideoNotification target) {
    videoNotificationMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RecordingSession target) {
    // No-op: the recording session has nothing set through this component.
    recordingSessionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BitmapLoaderRunnable target) {
    bitmapLoaderRunnableMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NetworkBitmapLoaderRunnable target) {
    networkBitmapLoaderRunnableMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ScaledBitmapLoaderRunnable target) {
    scaledBitmapLoaderRunnableMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(VideoThumbnailLoaderRunnable target) {
    videoThumbnailLoaderRunnableMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GalleryImporter target) {
    galleryImporterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FeedbackDescriptionFragment target) {
    feedbackDescriptionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AbstractAttachmentsFragment target) {
    abstractAttachmentsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemSeverityFragment target) {
    problemSeverityFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemTitleFragment target) {
    // Forwards to the no-op fragment root, like the action-performed fragment.
    problemTitleFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemActualResultFragment target) {
    problemActualResultFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProblemActionPerformedFragment target) {
    problemActionPerformedFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StepTextWatcher target) {
    // No-op: nothing is set on the watcher.
    stepTextWatcherMembersInjector.injectMembers(target);
  }

  /**
   * Collects the two modules the component reads during construction. Both are required, and each
   * setter rejects null.
   */
  public static final class Builder {
    /**
     * Read only while the constructor runs initialize and initialize1, where it is handed to every
     * DaggerModule factory.
     */
    private DaggerModule daggerModule;

    /**
     * Supplies the Context, Handler and Android system services through its factories.
     */
    private AndroidModule androidModule;

    /**
     * Private, so a Builder is obtained only through builder().
     */
    private Builder() {}

    /**
     * Checks that both modules were given, then builds a new component. A second build yields an
     * independent graph with its own scoped instances.
     */
    public DaggerAppComponent build() {
      // Reached only when daggerModule(...) was never called, since that setter refuses null.
      if (daggerModule == null) {
        throw new IllegalStateException("daggerModule must be set");
      }
      if (androidModule == null) {
        throw new IllegalStateException("androidModule must be set");
      }
      // The new component reads the builder's modules while it is being constructed.
      return new Dagger_DaggerAppComponent(this);
    }

    /**
     * Rejects null at once so a missing module shows up at the setter. Calling it twice keeps only
     * the last module passed.
     */
    public Builder daggerModule(DaggerModule daggerModule) {
      if (daggerModule == null) {
        throw new NullPointerException("daggerModule");
      }
      this.daggerModule = daggerModule;
      // Returns the same Builder so calls can be chained.
      return this;
    }

    /**
     * Same rules as daggerModule: null throws NullPointerException and a later call replaces an
     * earlier one.
     */
    public Builder androidModule(AndroidModule androidModule) {
      if (androidModule == null) {
        throw new NullPointerException("androidModule");
      }
      this.androidModule = androidModule;
      return this;
    }
  }
}
