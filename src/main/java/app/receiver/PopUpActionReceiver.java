package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pririra.service.callquest.infopush.IPEServicePopUp;

import app.core2.ResourceHelper;
import app.core2.StringDecoder;
import app.core2.UrlPayloadRouter;

import app.log.DebugLog;
import app.log.DeviceInfo;

public class PopUpActionReceiver extends BroadcastReceiver {
    public final IPEServicePopUp popUp;

    public PopUpActionReceiver(IPEServicePopUp iPEServicePopUp) {
        this.popUp = iPEServicePopUp;
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder.decodeString(""))) {
            String stringExtra = intent.getStringExtra(StringDecoder.decodeString(""));
            if (stringExtra != null) {
                IPEServicePopUp iPEServicePopUp = this.popUp;
                if (iPEServicePopUp.registeredPopUp != null) {
                    if (stringExtra.equals(StringDecoder.decodeString(""))) {
                        IPEServicePopUp registeredPopUp = iPEServicePopUp.registeredPopUp;
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        // On API 30+ a set tag marks a pending state: clear it and keep the pop-up open
                        if (Build.VERSION.SDK_INT >= 30 && DeviceInfo.isSupported(registeredPopUp) && registeredPopUp.actionButton.getTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString(""))) != null && ((Boolean) registeredPopUp.actionButton.getTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString("")))).booleanValue()) {
                            registeredPopUp.actionButton.setTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString("")), Boolean.FALSE);
                            return;
                        }
                        UrlPayloadRouter.sendCallQuestSimple(registeredPopUp, StringDecoder.decodeString(""), "", registeredPopUp.payloadData);
                        registeredPopUp.finish();
                    } else if (stringExtra.equals(StringDecoder.decodeString(""))) {
                        IPEServicePopUp registeredPopUp = iPEServicePopUp.registeredPopUp;
                        DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        if (Build.VERSION.SDK_INT >= 30 && DeviceInfo.isSupported(registeredPopUp) && registeredPopUp.actionButton.getTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString(""))) != null && ((Boolean) registeredPopUp.actionButton.getTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString("")))).booleanValue()) {
                            registeredPopUp.actionButton.setTag(ResourceHelper.getResourceId(registeredPopUp, StringDecoder.decodeString(""), StringDecoder.decodeString("")), Boolean.FALSE);
                            return;
                        }
                        UrlPayloadRouter.sendCallQuestSimple(registeredPopUp, StringDecoder.decodeString(""), "", registeredPopUp.payloadData);
                        registeredPopUp.finish();
                    }
                }
            }
        }
    }
}
