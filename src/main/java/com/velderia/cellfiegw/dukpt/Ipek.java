/*
 * Sends a JSON request to the gateway path dukpt/ipek and copies the parsed reply into an output
 * object that the caller supplies. The caller fills an InData, whose terminal name and OS come
 * from PayData.Info by default, then passes it with an OutData to sendMessage. Gson turns the
 * reply into a ResData, and its fields are copied into the OutData. Any exception during the
 * exchange sets the result code to C199 instead.
 */
package com.velderia.cellfiegw.dukpt;

import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.network.HttpPostHandler;

public class Ipek extends HttpPostHandler {
    final String DUKPT = "dukpt";
    final String IPEK = "ipek";

    /**
     * outLog is inherited from HttpPostHandler; when true, postMessage prints the URL, the request
     * body and the reply.
     */
    public Ipek(boolean out) {
        outLog = out;
    }

    public void sendMessage(InData in, OutData out) {
        try {
            // postMessage returns an empty string on a non-200 status or an I/O error; Gson gives
            // null for empty input, so the getter call below throws and the catch sets C199.
            String resStr =  postMessage(gson.toJson(in), new String[]{DUKPT, IPEK});
            ResData res =  gson.fromJson(resStr, ResData.class);

            out.outResultCode = res.getOutResultCode();
            out.outDukptRespCode = res.getOutDukptRespCode();
            out.outDukptRespMsg = res.getOutDukptRespMsg();
            // getBytes uses the platform default charset; a null outEnc in the reply throws here
            // after the three fields above are already copied.
            out.outEnc = res.getOutEnc().getBytes();
        } catch (Exception e) {
            // Only the result code is set here; the other fields of out keep whatever they held
            // before.
            out.outResultCode = HostMessage.C199;
        }
    }

    public class ResData {
        int outDukptRespCode;
        String outDukptRespMsg;
        String outEnc;
        HostMessage outResultCode;

        private ResData() {
        }

        public int getOutDukptRespCode() { return outDukptRespCode; }
        public String getOutDukptRespMsg() {
            return outDukptRespMsg;
        }
        public String getOutEnc() { return outEnc; }
        public HostMessage getOutResultCode() { return outResultCode; }

        public void setOutResultCode(HostMessage outResultCode) {
            this.outResultCode = outResultCode;
        }
    }

    public static class OutData {
        HostMessage outResultCode;
        int outDukptRespCode;
        String outDukptRespMsg;
        byte[] outEnc;

        public OutData(HostMessage rc) { outResultCode = rc; }

        public OutData() {
        }

        /**
         * Resets the buffer to a single zero byte, not to an empty array.
         */
        public void clearBuffer() {
            outEnc = new byte[]{0x00};
        }

        public int getOutDukptRespCode() { return outDukptRespCode; }

        public String getOutDukptRespMsg() { return outDukptRespMsg; }

        public byte[] getOutEnc() { return outEnc; }

        public HostMessage getOutResultCode() { return outResultCode; }
    }

    public static class InData {
        String inTermName;
        String inTermOS;
        String inCatID;
        String inKsn;
        String inEnc;

        /**
         * Defaults are read from PayData.Info when the object is built; the setters below can
         * override them before sending.
         */
        public InData(){
            inTermName = PayData.Info.termName;
            inTermOS = PayData.Info.termOS;
        }

        public void setInCatID(String inCatID) {
            this.inCatID = inCatID;
        }

        public void setInEnc(String inEnc) {
            this.inEnc = inEnc;
        }

        public void setInKsn(String inKsn) {
            this.inKsn = inKsn;
        }

        public void setInTermName(String termId) {
            this.inTermName = termId;
        }

        public void setInTermOS(String termOS) {
            this.inTermOS = termOS;
        }
    }
}
