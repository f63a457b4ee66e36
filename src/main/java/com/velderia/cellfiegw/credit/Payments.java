/*
 * Builds a payment request, serializes it to JSON with the inherited gson instance and posts it
 * through HttpPostHandler under the "payments" sub-path, naming OutData as the response type.
 * InData is the request body: its PayData constructor copies amounts and store data, zero-pads the
 * installment, stamps a transaction id, date and time, and reads terminal values from the static
 * PayData.Info. Setters let callers adjust any field afterwards, and the card, barcode and IC
 * buffers are set only through setters and reset by ClearBuffer. OutData, with its nested
 * SimplePay, holds the response fields and exposes them through getters.
 */
package com.velderia.cellfiegw.credit;

import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.EntryMode;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.cellfiegw.proxy.TransType;
import com.velderia.cellfiegw.proxy.Utils;
import com.velderia.network.HttpPostHandler;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.Arrays;

public class Payments extends HttpPostHandler {
    /**
     * Both constructors set this to "payments", and sendMessage passes it as the only element of
     * the path array given to postMessage.
     */
    final String SUB_PATH;

    public Payments() {
        this.SUB_PATH = "payments";
    }

    /**
     * outLog and listener are fields inherited from HttpPostHandler; the no-argument constructor
     * leaves them at whatever the parent sets.
     */
    public Payments(boolean isOut, GatewayListener outArea) {
        this.SUB_PATH = "payments";
        outLog = isOut;
        listener = outArea;
    }


    /**
     * The value postMessage returns is not used here. Any exception from serialization or posting
     * is replaced by a new Exception carrying only HostMessage.C199's message, so callers see one
     * fixed message and the original cause is not attached.
     */
    public void sendMessage(InData data) throws Exception {

        try {
            postMessage(gson.toJson(data), new String[]{SUB_PATH}, OutData.class);

        } catch (Exception e) {
            throw new Exception(HostMessage.C199.getMessage());
        }

    }


    /**
     * Field names are the JSON keys, because gson serializes the fields as declared. Fields the
     * PayData constructor does not set, such as inKsn, inSignature, inPartnerName and inSerialNo,
     * stay null or 0 unless a setter fills them.
     */
    public static class InData {
        //Body----------------------------------
        String inCatID;
        String inTranCode;
        int inEntryPoint;
        String inInstallment;
        int inTotAmt;
        int inSupply;
        int inSvcAmt;
        int inVatAmt;
        int inTaxAmt;
        int inDeposit;
        String inJehuCode;
        String inTranid;
        String inTranDate;
        String inTranTime;

        String inOrgAuthNo;//OriginData
        String inOrgAuthDate;//OriginData

        String inBusinessNo;

        String inKsn;
        String inPartnerName;
        String inDeviceAuthValue;
        String inSignature;
        int inSerialNo;
        //Term Field-----------------------------
        String inTermName;
        String inTermOS;
        String rfu1;
        String rfu2;
        String rfu3;
        String rfu4;
        String rfu5;

        /**
         * Leaves every field at its default, so the caller must set each value through the setters
         * before sending.
         */
        public InData() {

        }

        public InData(PayData payData) {

            // inCatID is read again below to build inTranid, so it must be assigned first. With
            // cat id "12345" the id becomes "0000012345" followed by the epoch seconds; an id
            // longer than ten characters is kept whole, and any space inside it also turns into
            // '0'.
            inCatID = payData.getInStoreCatId();
            inTranCode = TransType.valueOfNumber(payData.getInPayType()).getCode();
            inEntryPoint = payData.getInEntryMode().getCode();
            // Two-digit zero padding: 3 gives "03" and 12 stays "12", while 123 stays three
            // digits.
            inInstallment = String.format("%02d", payData.getInInstallment());
            inTotAmt = payData.getInTotalAmount();
            inSupply = payData.getInSupply();
            inSvcAmt = payData.getInSvc();
            inVatAmt = payData.getInVat();
            inTaxAmt = payData.getInTax();
            inDeposit = payData.getInDeposit();
            inJehuCode = payData.getInJehuCode();

            // Transaction id: cat id left-padded with zeros to 10 characters, followed by the epoch seconds
            inTranid = String.format("%10s", inCatID).replace(' ', '0') + Instant.now().getEpochSecond();
            // Date and time come from two separate Utils.getDateTime calls, the flag choosing
            // which part is returned.
            inTranDate = Utils.getDateTime(true);
            inTranTime = Utils.getDateTime(false);
            if (inTranCode == "D2") {
                inOrgAuthNo = payData.getInApprovalNum();
                // substring(2) drops the first two characters of the stored approval date, so an
                // eight-digit value is sent as six digits; a value shorter than two characters
                // throws.
                inOrgAuthDate = payData.getInApprovalDate().substring(2);
            }
            inBusinessNo = payData.getInStoreNum();
            // Read from static PayData.Info at construction time, so a later change to Info does
            // not reach an InData that already exists.
            inDeviceAuthValue = PayData.Info.deviceAuthValue;

            inTermName = PayData.Info.termName;
            inTermOS = PayData.Info.termOS;

            //rfu
            if (payData.getRFU1() != null) rfu1 = payData.getRFU1();
            if (payData.getRFU2() != null) rfu2 = payData.getRFU2();
            if (payData.getRFU3() != null) rfu3 = payData.getRFU3();
            if (payData.getRFU4() != null) rfu4 = payData.getRFU4();
            if (payData.getRFU5() != null) rfu5 = payData.getRFU5();
        }


        char[] inCardNo;
        char[] inSafeCardICData;
        char[] inBarcodeNumber;


        /**
         * The switch falls through: emv resets the IC data and the barcode buffers, qr resets only
         * the barcode buffer, and every other mode resets neither. The card number is reset for
         * every mode, including those. Each buffer gets a new one-element array holding '\0', so
         * an array passed to a setter earlier is not overwritten; only this object's reference
         * changes.
         */
        public void ClearBuffer(EntryMode entryMode) {
            switch (entryMode) {
                case emv:
                    inSafeCardICData = new char[]{0};
                    // emv also clears the barcode buffer
                case qr:
                    inBarcodeNumber = new char[]{0};
                    break;
                default:
                    break;
            }
            inCardNo = new char[]{0};
        }

        /**
         * True only when the buffer is exactly the single '\0' array that ClearBuffer leaves
         * behind; a null buffer or any other content gives false. The next two checks follow the
         * same rule for their buffers.
         */
        public boolean isInBarcodeNumber() {
            return Arrays.equals(inBarcodeNumber, new char[]{0});
        }

        public boolean isInSafeCardICData() {
            return Arrays.equals(inSafeCardICData, new char[]{0});
        }

        public boolean isIncardNo() {
            return Arrays.equals(inCardNo, new char[]{0});
        }

        public String getInTranid() {
            return inTranid;
        }

        /**
         * Stores only the code string of the TransType, matching what the PayData constructor
         * stores.
         */
        public void setInTranCode(TransType transType) {
            this.inTranCode = transType.getCode();
        }

        public void setInEntryPoint(EntryMode entryMode) {
            this.inEntryPoint = entryMode.getCode();
        }

        /**
         * Uses the same two-digit padding as the PayData constructor, so both paths send the same
         * format.
         */
        public void setInInstallment(int inInstallment) {
            this.inInstallment = String.format("%02d", inInstallment);
        }

        public void setInTotAmt(int inTotAmt) {
            this.inTotAmt = inTotAmt;
        }

        public void setInSvcAmt(int inSvcAmt) {
            this.inSvcAmt = inSvcAmt;
        }

        public void setInSupply(int inSupply) {
            this.inSupply = inSupply;
        }

        public void setInVatAmt(int inVatAmt) {
            this.inVatAmt = inVatAmt;
        }

        public void setInTaxAmt(int inTaxAmt) {
            this.inTaxAmt = inTaxAmt;
        }

        public void setInDeposit(int inDeposit) {
            this.inDeposit = inDeposit;
        }

        public void setInJehuCode(String inJehuCode) {
            this.inJehuCode = inJehuCode;
        }

        public void setInTranDate(String inTranDate) {
            this.inTranDate = inTranDate;
        }

        public void setInTranTime(String inTranTime) {
            this.inTranTime = inTranTime;
        }

        public void setInOrgAuthNo(String inOrgAuthNo) {
            this.inOrgAuthNo = inOrgAuthNo;
        }

        public void setInOrgAuthDate(String inOrgAuthDate) {
            this.inOrgAuthDate = inOrgAuthDate;
        }

        public void setInBusinessNo(String inBusinessNo) {
            this.inBusinessNo = inBusinessNo;
        }

        public void setInDeviceAuthValue(String inDeviceAuthValue) {
            this.inDeviceAuthValue = inDeviceAuthValue;
        }

        public void setInTermOS(String inTermOS) {
            this.inTermOS = inTermOS;
        }

        public void setInTermName(String inTermName) {
            this.inTermName = inTermName;
        }

        /**
         * Keeps the caller's array by reference, with no copy, until ClearBuffer swaps in a new
         * one.
         */
        public void setInBarcodeNumber(char[] inBarcodeNumber) {
            this.inBarcodeNumber = inBarcodeNumber;
        }

        public void setInCardNo(char[] inCardNo) {
            this.inCardNo = inCardNo;
        }

        public void setInSafeCardICData(char[] inSafeCardICData) {
            this.inSafeCardICData = inSafeCardICData;
        }

        public void setRfu1(String rfu1) {
            this.rfu1 = rfu1;
        }

        public void setRfu2(String rfu2) {
            this.rfu2 = rfu2;
        }

        public void setRfu3(String rfu3) {
            this.rfu3 = rfu3;
        }

        public void setRfu4(String rfu4) {
            this.rfu4 = rfu4;
        }

        public void setRfu5(String rfu5) {
            this.rfu5 = rfu5;
        }

        public void setInCatID(String inCatID) {
            this.inCatID = inCatID;
        }

        public void setInPartnerName(String inPartnerName) {
            this.inPartnerName = inPartnerName;
        }

        public void setInSerialNo(int inSerialNo) {
            this.inSerialNo = inSerialNo;
        }

        public void setInKsn(String inKsn) {
            this.inKsn = inKsn;
        }

        public void setInSignature(String inSignature) {
            this.inSignature = inSignature;
        }
    }


    /**
     * Named as the response type in the postMessage call inside sendMessage.
     */
    public static class OutData {
        HostMessage outResultCode;
        String outVanRespCode;
        String outVanRespMsg;
        int outJanAmt;
        String outAccepterCode;
        String outAccepterName;
        String outAuthDate;
        String outAuthNo;
        String outIssuerCode;
        String outIssuerName;
        String outMerchantRegNo;
        String outEMVData;
        int outResponseCode;

        char[] outPayOnNum;
        String outCardNum;
        /**
         * The serialized name matches the field name, so the JSON key is the same with or without
         * the annotation.
         */
        @SerializedName("outSimplePay")
        SimplePay outSimplePay;


        /**
         * Leaves outSimplePay null, unlike the no-argument constructor, so callers of
         * getOutSimplePay must allow for null on objects built this way.
         */
        public OutData(HostMessage resultCode) {
            outResultCode = resultCode;
        }
        /**
         * Gson uses a no-argument constructor when one exists, so a parsed response starts with an
         * empty SimplePay that is replaced only if the JSON carries an outSimplePay object.
         */
        public OutData() {

            this.outSimplePay = new SimplePay();
        }

        @Override
        public String toString() {
            // Leaves out outPayOnNum, outCardNum and outSimplePay, so log lines built from this
            // string never show them.
            return "OutData{" +
                    "outResultCode='" + outResultCode + '\'' +
                    ", outVanRespCode='" + outVanRespCode + '\'' +
                    ", outVanRespMsg='" + outVanRespMsg + '\'' +
                    ", outJanAmt=" + outJanAmt +
                    ", outAccepterCode=" + outAccepterCode +
                    ", outAccepterName='" + outAccepterName + '\'' +
                    ", outAuthDate='" + outAuthDate + '\'' +
                    ", outAuthNo='" + outAuthNo + '\'' +
                    ", outIssuerCode='" + outIssuerCode + '\'' +
                    ", outIssuerName='" + outIssuerName + '\'' +
                    ", outMerchantRegNo='" + outMerchantRegNo + '\'' +
                    ", outEMVData='" + outEMVData + '\'' +
                    ", outResponseCode=" + outResponseCode +
                    '}';
        }

        public String getOutAccepterCode() {
            return outAccepterCode;
        }

        public String getOutAccepterName() {
            return outAccepterName;
        }

        public String getOutAuthDate() {
            return outAuthDate;
        }

        public String getOutAuthNo() {
            return outAuthNo;
        }

        public String getOutCardNum() {
            return outCardNum;
        }

        public String getOutEMVData() {
            return outEMVData;
        }

        public String getOutIssuerCode() {
            return outIssuerCode;
        }

        public String getOutIssuerName() {
            return outIssuerName;
        }

        public int getOutJanAmt() {
            return outJanAmt;
        }

        public String getOutMerchantRegNo() {
            return outMerchantRegNo;
        }

        /**
         * Returns the internal array itself, so changes the caller makes to it also change this
         * object.
         */
        public char[] getOutPayOnNum() {
            return outPayOnNum;
        }

        public int getOutResponseCode() {
            return outResponseCode;
        }

        public HostMessage getOutResultCode() {
            return outResultCode;
        }

        public SimplePay getOutSimplePay() {
            return outSimplePay;
        }

        public String getOutVanRespCode() {
            return outVanRespCode;
        }

        public String getOutVanRespMsg() {
            return outVanRespMsg;
        }

        /**
         * The only setter on OutData, letting a caller replace the result code after the object is
         * built or parsed.
         */
        public void setOutResultCode(HostMessage outResultCode) {
            this.outResultCode = outResultCode;
        }

        /**
         * Filled only from the nested "outSimplePay" JSON object; fields absent from it stay null
         * or 0.
         */
        public static class SimplePay {
            String outSimplePayType;
            String outOTC;
            String outCardBin;
            String outVanKey;
            String outPayGubun;
            int outAddedPoint;
            int outUsablePoint;
            int outTotalPoint;
            String outFiller;
            String outFiller2;
            String outUserID;

            /**
             * Unlike OutData.toString, this lists every one of the eleven SimplePay fields.
             */
            @Override
            public String toString() {
                return "SimplePay{" +
                        "outSimplePayType='" + outSimplePayType + '\'' +
                        ", outOTC='" + outOTC + '\'' +
                        ", outCardBin='" + outCardBin + '\'' +
                        ", outVanKey='" + outVanKey + '\'' +
                        ", outPayGubun='" + outPayGubun + '\'' +
                        ", outAddedPoint=" + outAddedPoint +
                        ", outUsablePoint=" + outUsablePoint +
                        ", outTotalPoint=" + outTotalPoint +
                        ", outFiller='" + outFiller + '\'' +
                        ", outFiller2='" + outFiller2 + '\'' +
                        ", outUserID='" + outUserID + '\'' +
                        '}';
            }

            public int getOutAddedPoint() {
                return outAddedPoint;
            }

            public String getOutCardBin() {
                return outCardBin;
            }

            public String getOutFiller() {
                return outFiller;
            }

            public String getOutFiller2() {
                return outFiller2;
            }

            public String getOutOTC() {
                return outOTC;
            }

            public String getOutPayGubun() {
                return outPayGubun;
            }

            public String getOutSimplePayType() {
                return outSimplePayType;
            }

            public int getOutTotalPoint() {
                return outTotalPoint;
            }

            public int getOutUsablePoint() {
                return outUsablePoint;
            }

            public String getOutUserID() {
                return outUserID;
            }

            public String getOutVanKey() {
                return outVanKey;
            }
        }


    }
}
