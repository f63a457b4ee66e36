/*
 * Handles the reply to the chgDeviceToken request made by changeDeviceToken, holding the values
 * sent so they can be saved once the server accepts them. A 404 error is treated as an unknown
 * device. The cached APP entry for the app id and the saved IDX, TOKEN and APPKEY are removed, and
 * a fresh registration runs with the same caller listener, whose result then stands in for this
 * one. A 200 or 201 saves the request's own index and token rather than anything from the reply.
 * Every completion, whatever its code, also asks BelnoVexManager for device info before notifying
 * the caller.
 */
package com.belnovex.android;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class GCMDeviceRegistration$2  implements NetworkUtility.NetworkDeviceListener {

    public final String pushAppId;
    public final boolean active;
    public final String appVer;
    public final String osVer;
    public final int appIntVer;
    public final int timezone;
    public final int country;
    public final String tokenIdx;
    public final String deviceToken;
    public final NetworkUtility.ObjectListener listener;
    public final GCMDeviceRegistration registration;

    public GCMDeviceRegistration$2(GCMDeviceRegistration registration, String pushAppId, String appVer, int appIntVer, String osVer, int timezone, int country, NetworkUtility.ObjectListener listener, String tokenIdx, String deviceToken, boolean active) {
        this.registration = registration;
        this.pushAppId = pushAppId;
        this.appVer = appVer;
        this.appIntVer = appIntVer;
        this.osVer = osVer;
        this.timezone = timezone;
        this.country = country;
        this.listener = listener;
        this.tokenIdx = tokenIdx;
        this.deviceToken = deviceToken;
        this.active = active;
    }

    @Override
    public void onError(String stateCode, String errorMsg) {
        // Only 404 triggers the reset; every other error code is forwarded unchanged.
        if (stateCode.equals("404")) {
            SPUtility spUtility = this.registration.spUtility;
            Context context = this.registration.context;
            String appId = this.pushAppId;
            // XML에 저장된 해당 앱 키의 APP 노드를 삭제
            if (GCMConstants.xmlCacheEnabled) {
                // The cached document groups APP nodes under an element named after the package. A
                // null package name is replaced by literal text so the lookup still runs.
                String packageName = context.getPackageName();
                if (packageName == null) {
                    packageName = "null";
                }
                Document document = spUtility.readXmlDocument();
                if (document != null) {
                    try {
                        NodeList packageNodes = document.getElementsByTagName(packageName);
                        Node packageNode = packageNodes.item(0);
                        // Only the first element with the package name is searched.
                        if (packageNode != null && packageName.equals(packageNode.getNodeName())) {
                            NodeList childNodes = packageNode.getChildNodes();
                            for (int i = 0; i < childNodes.getLength(); i++) {
                                Node appNode = childNodes.item(i);
                                // Text children are skipped by the name check. An APP node with no
                                // key attribute makes getNamedItem return null, so getNodeValue
                                // throws; the catch below then ends the search and leaves the
                                // document unsaved.
                                if ("APP".equals(appNode.getNodeName()) && appNode.getAttributes() != null
                                        && appId.equals(appNode.getAttributes().getNamedItem("key").getNodeValue())) {
                                    // Removing the node changes the live child list, so the loop
                                    // breaks right after saving. At most one matching APP node is
                                    // removed per call.
                                    appNode.getParentNode().removeChild(appNode);
                                    SPUtility.saveXmlDocument(document, spUtility.xmlFile);
                                    break;
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The saved identity is wiped whether or not the XML step ran, so the new registration
            // starts without an index.
            this.registration.removePref("IDX");
            this.registration.removePref("TOKEN");
            this.registration.removePref("APPKEY");
            // The original listener is handed on, so it hears the registration's outcome instead
            // of this 404.
            this.registration.registerDevice(this.appVer, this.appIntVer, this.osVer, this.timezone, this.country, this.listener);
            return;
        }
        if (this.listener != null) {
            this.listener.onError(stateCode, errorMsg);
        }
    }

    @Override
    public void onComplete(String stateCode, String msg, String idx) {
        if (stateCode.equals("200") || stateCode.equals("201")) {
            // Stores the tokenIdx and deviceToken captured when the request was built; the idx
            // argument of the reply is not used.
            this.registration.savePref(this.tokenIdx, "IDX");
            this.registration.savePref(this.deviceToken, "TOKEN");
            this.registration.savePref(this.pushAppId, "APPKEY");
            this.registration.savePref(this.timezone, "TIMEZONE");
            this.registration.savePref(this.country, "COUNTRY_CD");
            this.registration.savePref("3108", "FINGER_SDK_INT");
            this.registration.savePref(this.appIntVer, "VERSION_CODE");
            this.registration.savePref(this.appVer, "VERSION_NAME");
            this.registration.savePref(this.osVer, "SDK");
            this.registration.spUtility.saveAppToXml(this.registration.context, this.pushAppId, this.tokenIdx, this.deviceToken);
            // active is true only when changeDeviceToken was called with isAfterTokenChange.
            if (this.active) {
                GCMDeviceRegistration.requestInstallApp(this.registration, this.country);
            }
        }

        // Runs for every status code, including ones that skipped the save above; the reply goes
        // to GCMDeviceRegistration$6.
        BelnoVexManager belnoVexManager = BelnoVexManager.getInstance(this.registration.context);
        belnoVexManager.getDeviceInfo(new GCMDeviceRegistration$6(this.registration));
        if (this.listener != null) {
            this.listener.onComplete(stateCode, msg, null);
        }
    }
}
