package startup;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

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
                String tag = AppLogger.TAG;
                AppLogger.log("Update " + appUpdateInfo.updateAvailability());
                AppLogger.log("Update code " + appUpdateInfo.availableVersionCode());
                AppLogger.log("Update Allowed " + appUpdateInfo.isUpdateTypeAllowed(0));
                // Value 2 of updateAvailability with update type 0 allowed starts the flow;
                // otherwise startup continues at once.
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    AppLogger.log("Update available");
                    // Starts the type 0 flow that was checked, through the controller's launcher with
                    // asset pack deletion allowed; startup does not continue here.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, startupController.updateLauncher, AppUpdateOptions.newBuilder(0).setAllowAssetPackDeletion(true).build());
                    break;
                } else {
                    AppLogger.log("No Update available");
                    startupController.continueStartup();
                    break;
                }
            default:
                // Value 3 restarts a flow already in progress with type 1 and without asset pack
                // deletion; any other value does nothing.
                if (appUpdateInfo.updateAvailability() == 3) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, startupController.updateLauncher, AppUpdateOptions.newBuilder(1).build());
                    break;
                }
                break;
        }
        return unit;
    }
}
