package startup;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.AppLogger;

/**
 * Handles an AppUpdateInfo result; kind 0 is the startup check and any other kind is the resume
 * check.
 */
public final class AppUpdateCheck implements Function1 {
    public final AppUpdateManager manager;
    public final StartupController controller;
    public final int kind;

    public AppUpdateCheck(AppUpdateManager appUpdateManager, StartupController startupController, int kind) {
        this.kind = kind;
        this.manager = appUpdateManager;
        this.controller = startupController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        AppUpdateManager appUpdateManager = this.manager;
        StartupController startupController = this.controller;
        int kind = this.kind;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) value;
        switch (kind) {
            case 0:
                AppLogger.log("Update " + appUpdateInfo.updateAvailability());
                AppLogger.log("Update code " + appUpdateInfo.availableVersionCode());
                AppLogger.log("Update Allowed " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
                // An available update that allows the flexible type starts the flow; otherwise
                // startup continues at once.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    AppLogger.log("Update available");
                    // Starts the flexible flow that was checked, through the controller's launcher
                    // with asset pack deletion allowed; startup does not continue here.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, startupController.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).setAllowAssetPackDeletion(true).build());
                    break;
                } else {
                    AppLogger.log("No Update available");
                    startupController.continueStartup();
                    break;
                }
            default:
                // An update already in progress is restarted as the immediate type, without asset
                // pack deletion; any other availability does nothing.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, startupController.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                    break;
                }
                break;
        }
        return unit;
    }
}
