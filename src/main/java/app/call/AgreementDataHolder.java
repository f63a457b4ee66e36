/*
 * Keeps a single static LauncherAgreementData, created at class load, for shared use.
 */
package app.call;

import com.pririra.launcher.data.LauncherAgreementData;

public abstract class AgreementDataHolder {
    public static final LauncherAgreementData agreementData = new LauncherAgreementData();
}
