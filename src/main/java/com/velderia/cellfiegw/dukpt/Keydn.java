/*
 * Sends a JSON request to the gateway path dukpt/keydn and copies the reply into an OutData that
 * the caller supplies. InData carries the terminal name and OS, taken from PayData.Info by
 * default, plus a store number and a cat ID. Gson parses the reply into ResData, and its fields
 * are copied into OutData, with the three string payloads turned into byte arrays. Any exception
 * sets only the result code to C199.
 */
package com.velderia.cellfiegw.dukpt;

import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.network.HttpPostHandler;

public class Keydn extends HttpPostHandler {
    final String DUKPT = "dukpt";
    final String KEYDN = "keydn";

    public Keydn(boolean out) {
        outLog = out;
    }

    public void sendMessage(InData in, OutData out) {
        try {
            // An empty reply string, which postMessage returns on a non-200 status or an I/O
            // error, makes fromJson return null, so the getter call below throws and ends in C199.
            String resStr = postMessage(gson.toJson(in), new String[]{DUKPT, KEYDN});
            ResData res = gson.fromJson(resStr, ResData.class);

            out.outResultCode = res.getOutResultCode();
            out.outDukptRespCode = res.getOutDukptRespCode();
            out.outDukptRespMsg = res.getOutDukptRespMsg();
            // The three conversions run in order with the platform default charset; if a later
            // value in the reply is null, the fields copied before it stay set and the result code
            // becomes C199.
            out.outRandomData = res.getOutRandomData().getBytes();
            out.outHashData = res.getOutHashData().getBytes();
            out.outSignValue = res.getOutSignValue().getBytes();
        } catch (Exception e) {
            // Fields not reached before the exception keep their earlier values, so callers should
            // check outResultCode before reading the byte arrays.
            out.outResultCode = HostMessage.C199;
        }
    }

    /**
     * Gson maps the reply's JSON keys onto these fields by name; outResultCode arrives as a code
     * string such as "200".
     */
    public class ResData {
        HostMessage outResultCode;
        int outDukptRespCode;
        String outDukptRespMsg;
        String outRandomData;
        String outHashData;
        String outSignValue;

        public int getOutDukptRespCode() {
            return outDukptRespCode;
        }

        public String getOutDukptRespMsg() {
            return outDukptRespMsg;
        }

        public String getOutRandomData() {
            return outRandomData;
        }

        public String getOutHashData() {
            return outHashData;
        }

        public String getOutSignValue() {
            return outSignValue;
        }

        public HostMessage getOutResultCode() {
            return outResultCode;
        }
    }

    public static class OutData {
        HostMessage outResultCode;
        int outDukptRespCode;
        String outDukptRespMsg;
        byte[] outRandomData;
        byte[] outHashData;
        byte[] outSignValue;

        public OutData(HostMessage rc) { outResultCode = rc; }

        public OutData() {
        }

        /**
         * Each buffer becomes a one-byte array holding zero rather than null, so callers reading
         * them after a reset get a non-null value.
         */
        public void clearBuffer() {
            outRandomData = new byte[]{0x00};
            outHashData = new byte[]{0x00};
            outSignValue = new byte[]{0x00};
        }

        public int getOutDukptRespCode() { return outDukptRespCode; }

        public String getOutDukptRespMsg() { return outDukptRespMsg; }

        public byte[] getOutHashData() { return outHashData; }

        public byte[] getOutRandomData() { return outRandomData; }

        public HostMessage getOutResultCode() { return outResultCode; }

        public byte[] getOutSignValue() { return outSignValue; }
    }

    public static class InData {
        String inTermName;
        String inTermOS;
        String inStoreNum;
        String inCatID;

        /**
         * Terminal name and OS are copied from PayData.Info at construction; set the store number
         * and cat ID before calling sendMessage.
         */
        public InData() {
            inTermName = PayData.Info.termName;
            inTermOS = PayData.Info.termOS;
        }

        public void setInCatID(String catID) {
            inCatID = catID;
        }

        public void setInStoreNum(String StoreNum) {
            inStoreNum = StoreNum;
        }

        public void setInTermName(String termId) {
            this.inTermName = termId;
        }

        public void setInTermOS(String termOS) {
            this.inTermOS = termOS;
        }
    }
}
