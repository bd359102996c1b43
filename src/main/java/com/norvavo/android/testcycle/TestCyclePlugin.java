/*
 * A plugin that chooses the test cycle after login. With no cycles it only logs. With exactly one
 * cycle it saves that cycle as current without asking. With several it opens the test cycle dialog
 * with the list. When identification fails, it opens the same dialog with a null list.
 */
package com.norvavo.android.testcycle;

import com.norvavo.android.Plugin;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.Logger;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.session.TestCycle;

import java.util.List;

public class TestCyclePlugin extends Plugin.SimplePluginImpl {

    Logger                  logger                      = new Logger();

    @Override
    public void onIdentifyFailed() {
        DaggerInjector.get().getTestCycleDialog().show(null);
    }

    @Override
    public void onLoginFinished(LoginResponse response) {
        List<TestCycle> testCycles = response.testCycles;
        // Assumes the response always carries a non-null list. Size 0, 1 and more each take a
        // separate branch.
        if (testCycles.isEmpty()) {
            logger.log("No test cycles were found for this application.");
        } else if (testCycles.size() == 1) {
            DaggerInjector.get().getDbInterface().updateTestCycle(testCycles.get(0));
            logger.log("Test cycle was selected automatically.");
        } else {
            DaggerInjector.get().getTestCycleDialog().show(testCycles);
        }
    }
}
