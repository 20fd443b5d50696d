/*
 * Runs when font loading finishes: it cancels the startup task still queued on the handler, logs
 * the completion, and hands the settings to the controller to initialize the app.
 */
package startup;

import android.os.Handler;

import app.galmedex.android.network.response.settingsResponse.SettingsResponse;

import com.appmysite.baselibrary.utils.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FontLoadCompletion implements Function0 {
    public final StartupTask callback;
    public final Handler handler;
    public final StartupController controller;
    public final SettingsResponse settings;

    public FontLoadCompletion(Handler handler, StartupTask callback, StartupController startupController, SettingsResponse settingsResponse) {
        this.handler = handler;
        this.callback = callback;
        this.controller = startupController;
        this.settings = settingsResponse;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Removing the queued task first keeps it from also running once initialization starts
        // here; if it is not queued, this does nothing.
        this.handler.removeCallbacks(this.callback);
        CommonUtils.INSTANCE.showLogs("[DynamicFontManager] ✅ Font loading completed - proceeding with app initialization");
        this.controller.initializeApp(this.settings);
        return Unit.INSTANCE;
    }
}
